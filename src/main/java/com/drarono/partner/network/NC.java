/*
 * Runs HTTP requests through one shared com.hans.net AsyncHttpClient, either asynchronously with
 * callbacks or synchronously with a SyncNetResult return. init must be called with an application
 * context before requests. It gives the client a persistent cookie store, an app_ver header and a
 * user agent. Async calls wrap the caller's NetResponse in a TextHttpHadnler. That handler turns
 * empty bodies into failures, sends text or binary success by the response's interface, and logs
 * each request's duration. Cookie access reads the http.cookie-store attribute of the client's
 * HttpContext.
 */
package com.drarono.partner.network;

import android.content.Context;

import com.hans.net.AsyncHttpClient;
import com.hans.net.AsyncHttpResponseHandler;
import com.hans.net.NR;
import com.hans.net.PersistentCookieStore;
import com.hans.net.SyncHttpRequest;
import com.drarono.partner.model.SyncNetResult;
import com.drarono.partner.network.inteface.NetBinaryResponse;
import com.drarono.partner.network.inteface.NetResponse;
import com.drarono.partner.network.inteface.NetTextResponse;
import com.drarono.partner.tool.DeviceInfoUtils;
import com.drarono.partner.tool.Logger;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.client.CookieStore;
import org.apache.http.protocol.HttpContext;

/**
 * 异步http请求客户端
 */
public class NC {
	private AsyncHttpClient mClient;
  @Deprecated
  public static final String DEFAULT_ENCODING = "UTF-8";
  
  private static NC mInstance;
  
  /**
   * Creation is synchronized on NC.class, so concurrent first calls build only one instance.
   */
  public static NC getInstance(){
    synchronized (NC.class) {
      if(mInstance == null){
        mInstance = new NC();
      }
    }
    return mInstance;
  }
  
  private NC(){
    mClient = new AsyncHttpClient();
  }
  
  public HttpContext getHttpContext(){
    return mClient.getHttpContext();
  }
  
  /**
   * Requests made before this call go out without the cookie store, header or user agent set here.
   */
  public void init(Context appContext){
    mClient.setCookieStore(new PersistentCookieStore(appContext));
    mClient.addHeader("app_ver", DeviceInfoUtils.getInstance().getAppVersionName());
    // %1s and %2S give minimum widths of 1 and 2, not argument indexes, so the two values fill in
    // order. The capital S upper-cases the OS identifier.
    String userAgent = "bitauto.application %1s (Android; %2S; zh_CN)";
    mClient.setUserAgent(String.format(userAgent, DeviceInfoUtils.getInstance().getAppVersionName(),DeviceInfoUtils.getInstance().getOSIdentifier()));
  }
  
  public void postAsync(Context context,String url, NetParams prams, NetResponse response) {
    doAsyncRequest(context, url, prams, NetMethod.HTTP_POST, response);
  }

  public void getAsync(Context context,String url, NetParams prams, NetResponse response) {
    doAsyncRequest(context, url, prams, NetMethod.HTTP_GET, response);
  }
  
  /**
   * Blocks the calling thread. params must be non-null, since toOther is called on it
   * unconditionally. Only IOException becomes SyncNetResult.error; other exceptions propagate.
   */
  public SyncNetResult getSync(String url,NetParams params){
    SyncNetResult result = null;
    try {
      NR nr = new SyncHttpRequest(mClient).get(
          url, params.toOther());
      result = new SyncNetResult
          (nr.statusCode, nr.allHeaders, nr.responseBody, nr.charset);
    } catch (IOException e) {
      result = SyncNetResult.error(e);
    }
    return result;
  }
  
  /**
   * POST counterpart of getSync, with the same blocking and error rules.
   */
  public SyncNetResult postSync(String url,NetParams params){
    SyncNetResult result = null;
    try {
      NR nr = new SyncHttpRequest(mClient).post(
          url, params.toOther());
      result = new SyncNetResult
          (nr.statusCode, nr.allHeaders, nr.responseBody, nr.charset);
    } catch (IOException e) {
      result = SyncNetResult.error(e);
    }
    return result;
  }

  /**
   * Casting a missing attribute gives null. A store of another type throws ClassCastException,
   * which is caught and also gives null.
   */
  public PersistentCookieStore getCookieStore() {
    PersistentCookieStore cookieStore = null;
    try {
      cookieStore = (PersistentCookieStore) mClient.getHttpContext()
          .getAttribute("http.cookie-store");
    } catch (Exception e) {
      e.printStackTrace();
    }
    return cookieStore;
  }

  /**
   * If no store is set, clear throws and is caught, so the call does nothing.
   */
  public void clearCookie() {
    try {
      CookieStore cs = (CookieStore) mClient.getHttpContext().getAttribute(
          "http.cookie-store");
      cs.clear();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * With a null response, the request is sent with no handler and its result is dropped. Otherwise
   * each request gets its own TextHttpHadnler, which carries the url and params for logging. Null
   * params are passed on as null.
   */
  private void doAsyncRequest(Context context,String url, NetParams params,
      NetMethod m, NetResponse response) {

    switch (m) {
    case HTTP_GET:
      if(response == null){
        mClient.get(context,url, params == null ? null : params.toOther(), null);
      }else{
        mClient.get(context,url, params!=null?params.toOther():null, new TextHttpHadnler(response,url,params));
      }
      break;
    case HTTP_POST:
      if(response == null){
        mClient.post(context,url, params == null?null:params.toOther(), null);
      }else{
        mClient.post(context,url, params!=null?params.toOther():null, new TextHttpHadnler(response,url,params));
      }
      break;
    // Only HTTP_GET and HTTP_POST exist, so this branch is not reached.
    default:
      break;
    }
  }

  /**
   * One instance per request. startTime is set when the handler is built, just before the request
   * is issued, so logged times cover the whole request.
   */
  private static class TextHttpHadnler extends AsyncHttpResponseHandler{
    private NetResponse mNetResponse;
    private String url;
    private String paramsString;
    private long startTime = System.currentTimeMillis();
    public TextHttpHadnler(NetResponse response, String url, NetParams params) {
      mNetResponse = response;
      this.url = url;
      this.paramsString = params == null?"":params.toString();
    }
    
    @Override
    public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
      if (mNetResponse != null) {

        // A null or empty body is reported as a failure carrying the success status code, so
        // callers never get an empty success.
        if (responseBody == null || responseBody.length == 0) {
          mNetResponse.onFailure(statusCode, headers, null, new IOException(
              "return [] nothing !!!"));
        } else if (mNetResponse instanceof NetTextResponse) {
          try {
            String responseString = new String(responseBody);
            logNet(url,paramsString,responseString,System.currentTimeMillis()-startTime);
            ((NetTextResponse) mNetResponse).onSuccess(statusCode, headers,
                responseString);
            
          } catch (OutOfMemoryError e) {
            // Running out of memory while decoding a large body is turned into onFailure with a
            // wrapped IOException.
            mNetResponse.onFailure(statusCode, headers, null, new IOException(
                e));
          }
        } else if (mNetResponse instanceof NetBinaryResponse) {
          ((NetBinaryResponse) mNetResponse).onSuccess(statusCode, headers,
              responseBody);
        } 
      }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
        Throwable error) {
      String content=null;
      // new String(null) throws NullPointerException, which is caught here, so content stays null
      // when there is no body.
      try {
        content=new String(responseBody);
      } catch (Exception e) {
        e.printStackTrace();
      }
      logNet(url,paramsString,error,content,System.currentTimeMillis()-startTime);
      if (mNetResponse != null) {
        mNetResponse.onFailure(statusCode, headers, content, error);
      }
    }
    
    @Override
    public void onProgress(int bytesWritten, int totalSize) {
      super.onProgress(bytesWritten, totalSize);
      // Percentage of bytes sent; for example 512 of 2048 gives 0.25 * 100 = 25. A totalSize of 0
      // gives Infinity, which casts to Integer.MAX_VALUE, or NaN when bytesWritten is also 0,
      // which casts to 0.
      int count = (int) ((bytesWritten * 1.0 / totalSize) * 100);
      // mNetResponse is non-null here because doAsyncRequest only builds this handler for a
      // non-null response.
      mNetResponse.onProgress(count);
    }
  }
  
  
  private static void logNet(String url,String paramsString,Throwable t,String responseString,long time){
    // Takes the frame five levels up the current stack and logs its file name. Adding or removing
    // a call layer shifts which frame is reported.
    StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[5];
    Logger.i("net","============FAILED==========\nTIME："+"-->"+time+"\nFile:--> " + 
      stackTraceElement.getFileName()+"\nURL :--> "+url+"\nPARA:--> "+paramsString
      +"\nRESU:--> "+responseString
      +"\nTHRO:--> "+t.getMessage());
  }
  
  private static void logNet(String url,String paramsString,String responseString,long time){
    // Same fixed stack depth as the failure variant, so both must be reached through equally deep
    // call chains.
    StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[5];
    Logger.i("net","============SUCCESS==========\nTIME："+"-->"+time+"\nFile:--> " + 
      stackTraceElement.getFileName()+"\nURL :--> "+url+"\nPARA:--> "+paramsString
      +"\nRESU:--> "+responseString);
  }
  
  /**
   * The two request kinds doAsyncRequest dispatches on.
   */
  public enum NetMethod {
    HTTP_GET, HTTP_POST
  }
}
