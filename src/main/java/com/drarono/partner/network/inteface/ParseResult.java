/*
 * Turns a JSON response string into a ParseResult holding a NetResult: status and error are read
 * as integers, along with the message text, and optionally the data field is bound as an object or
 * a list. On null input or a failure, each parser fills throwable. Each parser returns null after
 * launching ExitDialogActivity when status is 0 and error is -2, so callers must treat null as
 * already handled. The three parsers differ in how data is read and in whether bad status or error
 * values are tolerated.
 */
package com.drarono.partner.network.inteface;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.drarono.partner.ExitDialogActivity;
import com.drarono.partner.DraroNoPartnerApplication;
import com.drarono.partner.exception.HE;
import com.drarono.partner.model.NetResult;

import java.util.List;

import org.json.JSONObject;

public class ParseResult<T> {

  /**
   * Set once status and error have been read and before data is bound, so it can be true while
   * isParseDataSuccess is false and throwable is set.
   */
  public boolean parseSuccess = false;
  public boolean isParseDataSuccess = false;
  public NetResult<T> mNetResult;
  public String responseString;
  public Throwable throwable;

  /**
   * 解析响应，不解析data
   * 
   * @param responseString
   * @param type
   * @return
   */
  public static <T> ParseResult<T> parseNetResult(String responseString, TypeReference<T> type) {
    // Reads status, error and message only; mNetResult.data is never set here.
    ParseResult<T> pr = new ParseResult<T>();
    if (responseString == null) {
      pr.throwable = HE.io(null, "ParseResult.parse responseString is null!!");
    } else {
      pr.responseString = responseString;
      NetResult<T> nr = new NetResult<T>();
      pr.mNetResult = nr;
      
      JSONObject jo;
      try {
        jo = new JSONObject(responseString);
        String status = jo.optString("status");
        String error = jo.optString("error");
        // A missing or empty status becomes -1, while a non-numeric one throws and is caught below
        // as a parse failure. For example, {"status":"abc"} leaves parseSuccess false with
        // throwable set.
        if (TextUtils.isEmpty(status)) {
          status = "-1";
        }
        nr.status = Integer.valueOf(status);
        if (TextUtils.isEmpty(error)) {
          error = "-1";
        }
        nr.error = Integer.valueOf(error);
        nr.msg = jo.optString("message");
        pr.parseSuccess = true;
        pr.isParseDataSuccess = true;
        // This check comes after the flags are set, so the exit path discards an otherwise good
        // result, and the caller gets null.
        if (nr.status == 0 && nr.error == -2) {
          Intent intent = new Intent(DraroNoPartnerApplication.getInstance(), ExitDialogActivity.class);
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
          DraroNoPartnerApplication.getInstance().startActivity(intent);
          return null;
        }
      } catch (Exception e) {
        pr.throwable = HE.parse(e);
        e.printStackTrace();
      } 
    }
    return pr;
  }
  
  /**
   * 请求拿到响应，对响应进行解析
   * 
   * @param responseString
   * @param clazz
   * @return
   */
  public static <T> ParseResult<T> parseList(String responseString, Class<T> clazz) {
    ParseResult<T> pr = new ParseResult<T>();
    if (responseString == null) {
      pr.throwable = HE.io(null, "ParseResult.parse responseString is null!!");
    } else {
      pr.responseString = responseString;
      NetResult<T> nr = new NetResult<T>();
      pr.mNetResult = nr;
      
      JSONObject jo;
      try {
        jo = new JSONObject(responseString);
        String status = jo.optString("status");
        String error = jo.optString("error");
        if (TextUtils.isEmpty(status)) {
          status = "-1";
        }
        nr.status = Integer.valueOf(status);
        if (TextUtils.isEmpty(error)) {
          error = "-1";
        }
        nr.error = Integer.valueOf(error);
        nr.msg = jo.optString("message");
        pr.parseSuccess = true;
        String dataString = jo.optString("data");
        // clazz needs an accessible no-argument constructor. The instance only supplies its
        // runtime class to parseArray, and any failure here is caught as a parse error with
        // parseSuccess already true.
        T t = clazz.newInstance();
        List<T> listPerson = (List<T>) JSON.parseArray(dataString, t.getClass());
        nr.lists = listPerson;
        pr.isParseDataSuccess = true;
        // This check follows data binding, so a data failure skips it, and the exit dialog is not
        // started.
        if (nr.status == 0 && nr.error == -2) {
          Intent intent = new Intent(DraroNoPartnerApplication.getInstance(), ExitDialogActivity.class);
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
          DraroNoPartnerApplication.getInstance().startActivity(intent);
          return null;
        }
      } catch (Exception e) {
        pr.throwable = HE.parse(e);
        e.printStackTrace();
      } 
    }
    return pr;
  }
  
  /**
   * 请求拿到响应，对响应进行解析
   * 
   * @param responseString
   * @param type
   * @return
   */
  public static <T> ParseResult<T> parse(String responseString, TypeReference<T> type) {
    ParseResult<T> pr = new ParseResult<T>();
    if (responseString == null) {
      pr.throwable = HE.io(null, "ParseResult.parse responseString is null!!");
    } else {
      pr.responseString = responseString;
      NetResult<T> nr = new NetResult<T>();
      pr.mNetResult = nr;
      
      JSONObject jo;
      try {
        jo = new JSONObject(responseString);
        String status = jo.optString("status");
        String error = jo.optString("error");
        // Here bad status or error text does not fail the parse: either one being bad resets both
        // to 0 and -1. For example, {"status":"1","error":"x"} ends with status 0 and error -1,
        // because the catch overwrites the status already read.
        try {
          if (TextUtils.isEmpty(status)) {
            status = "-1";
          }
          nr.status = Integer.valueOf(status);
          if (TextUtils.isEmpty(error)) {
            error = "-1";
          }
          nr.error = Integer.valueOf(error);
        } catch (Exception e) {
          nr.status = 0;
          nr.error = -1;
          e.printStackTrace();
        }
        nr.msg = jo.optString("message");
        pr.parseSuccess = true;
        String dataString = jo.optString("data");
        // Binds data through fastjson into the requested generic type; a binding failure is caught
        // below with parseSuccess already true and data left unset.
        T t =  JSON.parseObject(dataString, type);
           
            
         nr.data = t ;
        pr.isParseDataSuccess = true;
        // Same exit check as the other parsers, reached only when data bound without an exception.
        if (nr.status == 0 && nr.error == -2) {
          Intent intent = new Intent(DraroNoPartnerApplication.getInstance(), ExitDialogActivity.class);
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
          DraroNoPartnerApplication.getInstance().startActivity(intent);
          return null;
        }
      } catch (Exception e) {
        pr.throwable = HE.parse(e);
        e.printStackTrace();
      } 
    }
    return pr;
  }

}
