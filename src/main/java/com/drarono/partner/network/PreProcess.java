/*
 * Static helpers that turn a request failure into a code and user feedback. getFailedCode maps a
 * throwable to an integer, and the two handlers show a short toast, log a message, or clear the
 * stored user on a 401 API error.
 */
package com.drarono.partner.network;

import com.drarono.partner.exception.CApiException;
import com.drarono.partner.exception.CIOException;
import com.drarono.partner.exception.CParseException;
import com.drarono.partner.model.NetResult;
import com.drarono.partner.tool.Logger;
import com.drarono.partner.tool.ToastUtil;
import com.drarono.partner.tool.preferencetool.UserPreferenceUtils;

public abstract class PreProcess {

  /**
   * Yields the API error field for CApiException, -2322 for CParseException, -2321 for
   * CIOException, and 0 for null or any other throwable.
   */
  public static int getFailedCode(Throwable throwable) {
    int errorCode = 0;
    if (throwable != null) {
        if (throwable instanceof CApiException) {
            CApiException ex = (CApiException) throwable;
            NetResult<?> error = ex.getNetResult();
            errorCode = error.error;
        } else if (throwable instanceof CParseException) {
            errorCode = -2322;
        } else if (throwable instanceof CIOException) {
            errorCode = -2321;
        }
    }
    return errorCode;
    
  }
  
  /**
   * Any error code listed in obj returns early with no toast, so callers can handle those codes
   * themselves; for example, passing 401 skips both the toast and the user-data clear.
   */
  public static void onHandAPIException(NetResult<?> error,int ... obj){
      if(obj!=null){
          for(int codes : obj){
              if(error.error==codes)return;
          }
      }
     String toastString = error.msg;
      // 显示Toast
      ToastUtil.showMessageShort(toastString);
       switch (error.error) {
       case 401:
           UserPreferenceUtils.clearUserInformation();
           break;
       default:
           break;
       }
  }
  public static void onHandOtherException(Throwable throwable,int flagCode,String toastMsg){
      String logMsg=null;
      // The flags -2321 and -2322 match getFailedCode's codes and cast the throwable, so the flag
      // must match the throwable's type. The toast is shown for every flagCode.
      switch (flagCode) {
      case -2320:
          logMsg = "Other异常--->"+throwable.getMessage();
        break;
      case -2321:
          CIOException cio = (CIOException) throwable;
          logMsg = "CIO异常--->"+cio.getDesc()+cio.location;
          break;
      case -2322:
          CParseException parse = (CParseException) throwable;
          logMsg = "CParse异常--->"+parse.getMessage();
          break;
      default:
          break;
      }
      if(logMsg!=null){
          Logger.i("hans", logMsg);
      }
      ToastUtil.showMessageShort(toastMsg);
      
  }
}
