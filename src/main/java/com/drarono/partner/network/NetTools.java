/*
 * Wraps asynchronous HTTP GET and POST calls so that the text response is parsed into a NetResult
 * and routed to a ControlBack. questWithParse builds a NetTextResponse whose success path goes
 * through processResult, which checks the parse, the API status and an optional PreProccesser
 * before it calls onSuccess. postWithParseCached adds a response cache on top, keyed by
 * generateKey(url, params). It can deliver a cached body first, always issues the network request
 * afterwards, and stores the fresh body from inside the preprocessor. The class also reports the
 * current network type as a short string and closes streams without throwing IOException.
 */
package com.drarono.partner.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.drarono.partner.DraroNoPartnerApplication;
import com.drarono.partner.asyncontroller.ControlBack;
import com.drarono.partner.exception.HE;
import com.drarono.partner.model.NetResult;
import com.drarono.partner.network.inteface.NetTextResponse;
import com.drarono.partner.network.inteface.ParseResult;
import com.drarono.partner.network.inteface.PreProccesser;
import com.drarono.partner.tool.Logger;

import java.io.Closeable;
import java.io.IOException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class NetTools {

    private static final String TAG = "net";
    /**
     * Shared type for callers that want the data field handed back as an org.json JSONObject
     * instead of a bound model class.
     */
    public static TypeReference<JSONObject> COMMON_PARSE_TYPE = new TypeReference<JSONObject>() {
    };

    /**
     * Convenience POST overload with no preprocessing step.
     */
    public static <T> void postWithParse(final String url, final NetParams params, ControlBack<T> ns, TypeReference<T> type) {
        postWithParse(url, params, ns, type, null);
    }

    public static <T> void postWithParse(final String url, final NetParams params, ControlBack<T> ns,
            TypeReference<T> type, PreProccesser<T> proccesser) {
        questWithParse(NC.NetMethod.HTTP_POST, url, params, ns, type, proccesser);
    }

    public static <T> void getWithParse(final String url, final NetParams params, ControlBack<T> ns,
            TypeReference<T> type, PreProccesser<T> proccesser) {
        questWithParse(NC.NetMethod.HTTP_GET, url, params, ns, type, proccesser);
    }

    /**
     * Records url and params on the callback before sending, so the callback has them when a
     * response arrives. The anonymous NetTextResponse then forwards failures, progress and parsed
     * successes to ns. Its methods use ns without a null check, so ns must be non-null for any
     * response to be delivered.
     */
    public static <T> void questWithParse(NC.NetMethod m,final String url, final NetParams params, final ControlBack<T> ns,
            final TypeReference<T> type, final PreProccesser<T> proccesser) {
        if (ns != null) {
            ns.setUrlAndParams(url, params);
        }
        NetTextResponse ntr = new NetTextResponse() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ns.onFailure(HE.io(throwable, responseString));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                processResult(proccesser, ns, responseString, type);
            }

            @Override
            public void onProgress(int progress) {
                // Keeps the base progress behaviour before forwarding the value to the callback.
                super.onProgress(progress);
                ns.onProgress(progress);
            }
        };
        
        // Only GET and POST send anything; any other method value falls to default, and the
        // callback is never called.
        switch (m) {
        case HTTP_GET:
            NET.getAsync(url, params, ntr);
            break;
        case HTTP_POST:
            NET.postAsync(url, params, ntr);
            break;
        default:
            break;
        }
        
    }

    /**
     * GET request that skips the preprocessor hook; like questWithParse, it needs a non-null ns
     * once a response arrives.
     */
    @Deprecated
    public static <T>  void postWithParseByGet(final String url, final NetParams params, final ControlBack<T> ns, final TypeReference<T> type) {
        if (ns != null) {
            ns.setUrlAndParams(url, params);
        }
        NET.getAsync(url, params, new NetTextResponse() {

          @Override
          public void onFailure(int statusCode, Header[] headers,
                  String responseString, Throwable throwable) {
              ns.onFailure(HE.io(throwable, responseString));
          }

          @Override
          public void onSuccess(int statusCode, Header[] headers,
                  String responseString) {
              processResult(ns, responseString, type);
          }
            
        });
    }


    /**
     * Same as the four-argument form with no preprocessor.
     */
    public static <T> void processResult(ControlBack<T> back ,String content, TypeReference<T> type) {
        processResult(null, back, content, type);
    }
    
    /**
     * Checks run in a fixed order, and each failure stops the chain: null callback, suppressed
     * result, parse failure, non-success API result, and only then the preprocessor followed by
     * onSuccess. Because preProcess runs only on a successful API result, anything it does, such
     * as the caching in postWithParseCached, sees only good responses.
     */
    public static <T> void processResult(PreProccesser<T> proccesser,ControlBack<T> back ,String content,
            TypeReference<T> type) {
        if (back == null) {
            Logger.w("net", "processResult callback is null,it's funny!");
            return;
        }
        ParseResult<T> pr = ParseResult.parse(content, type);
        // parse returns null when the exit dialog has been started
        if (pr == null) {
            // Nothing at all is delivered to back in this case, neither success nor failure.
            return;
        }
        // ParseResult.parse sets parseSuccess before binding data, so a data-binding failure can
        // still pass this check with throwable set.
        if (!pr.parseSuccess) {
            back.onFailure(pr.throwable);
            return;
        }
        if (!pr.mNetResult.isSuccess()) {
            back.onFailure(HE.api(pr.mNetResult));
            return;
        }
        if (proccesser != null) {
            proccesser.preProcess(pr);
        }
        back.onSuccess(pr.mNetResult);
    }
    
    /**
     * Looks up the cached body for this request through getAgeCache without an age argument and
     * returns its result unchanged.
     */
    public static String getNetCacheContent(String url, NetParams params) {
        String content = HttpCacheUtil.getAgeCache(DraroNoPartnerApplication.getInstance(), generateKey(url, params));

        return content;
    }
    
    /**
     * With isLocal true and both ns and url non-null, a cached body looked up with cacheTime is
     * parsed and delivered first, with dataFrom set to 1. The network request then runs
     * regardless, so the callback can receive onSuccess twice. The preprocessor stores each
     * successful response body under the same key; a failed write is printed and ignored, so it
     * never blocks delivery.
     */
    public static <T> void postWithParseCached(final long cacheTime, final String url, final NetParams params,
            final ControlBack<T> ns, final TypeReference<T> type, boolean isLocal) {
        if (ns != null && url != null) {
            if (isLocal) {
                ns.setUrlAndParams(url, params);
                String content = HttpCacheUtil.getAgeCache(DraroNoPartnerApplication.getInstance(),
                        generateKey(url, params), cacheTime);
                // An empty or missing cache entry is skipped silently, and only the network result
                // is delivered.
                if (!TextUtils.isEmpty(content)) {
                    ns.dataFrom = 1;
                    processResult(ns, content, type);
                }
            }
        }
        NetTools.postWithParse(url, params, ns, type, new PreProccesser<T>() {

            @Override
            public void preProcess(ParseResult<T> pr) {
                // A cacheTime of zero or less turns off writing, and empty bodies are never
                // stored.
                if (cacheTime > 0 && !TextUtils.isEmpty(pr.responseString)) {
                    try {
                        HttpCacheUtil.putAgeCache(DraroNoPartnerApplication.getInstance(),
                                generateKey(url, params), pr.responseString);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public static <T> void postWithParseCached(final long cacheTime, final String url, final NetParams params,
            final ControlBack<T> ns, final TypeReference<T> type) {
        // Network-first form: isLocal is false, so no cached body is delivered, but responses are
        // still written to the cache when cacheTime is positive.
        postWithParseCached(cacheTime, url, params, ns, type, false);
    }

    /**
     * Builds the cache key by appending params.toString() to url, so two requests share an entry
     * only when both strings match. For example, url "/api/list" with null params gives
     * "/api/list" as the key, and a null url gives a null key.
     */
    public static String generateKey(String url, NetParams params) {
        if (url == null) {
            return null;
        }
        if (params == null) {
            return url;
        }
        return url + params.toString();
    }

    /**
     * 获取网络状态
     * @param context
     * @return 2G,3G,4G,wifi,Unknown和unConnected
     */
    public static String getNetworkState(Context context) {
        String strNetworkType = "";

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // A missing active network, or one that is neither connected nor connecting, yields
        // "unConnected".
        boolean networkAvailable = networkInfo != null && networkInfo.isConnectedOrConnecting();
        if (networkAvailable) {
            // Only Wi-Fi is reported by name; every other connected transport falls through to the
            // telephony network type.
            boolean isWifiConnected = networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
            if (isWifiConnected) {
                strNetworkType = "wifi";
            } else {
                TelephonyManager mTelephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                int networkType = mTelephonyManager.getNetworkType();
                // Maps radio technologies to generations. For example, NETWORK_TYPE_HSPA gives
                // "3G", NETWORK_TYPE_LTE gives "4G", and any code not listed gives "Unknown".
                switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:

                case TelephonyManager.NETWORK_TYPE_IDEN:
                    strNetworkType = "2G";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    strNetworkType = "3G";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    strNetworkType = "4G";
                    break;
                default:
                    strNetworkType = "Unknown";
                    break;
                }
            }
        } else {
            strNetworkType = "unConnected";
        }
        return strNetworkType;
        
    }
    public static final String HEADER_ACCEPT_ENCODING = "Accept-Encoding";
    public static final String HEADER_CONTENT_TYPE = "Content-Type";
    public static final String HEADER_CONTENT_RANGE = "Content-Range";
    public static final String HEADER_CONTENT_ENCODING = "Content-Encoding";
    public static final String HEADER_CONTENT_DISPOSITION = "Content-Disposition";

    public static final String ENCODING_GZIP = "gzip";

    /**
     * Ignores a null argument and catches and logs only IOException; other runtime exceptions
     * still propagate to the caller.
     */
    public static void silentCloseStream(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Log.e("net", "Cannot close output stream", e);
            }
        }
    }
    
    
    

    /********************* 以下为遗弃的代码 ************************/
    @Deprecated
    public static <T> NetResult<T> parse(String result, TypeReference<T> type) throws JSONException {
        // Older parser that reads the message from "msg" instead of "message". A missing status or
        // error becomes -1, but a non-numeric one throws NumberFormatException out of the method.
        // A failure to read or bind data is printed and leaves nr.data unset, and the result is
        // still returned.
        NetResult<T> nr = new NetResult<T>();
    	JSONObject jo = new JSONObject(result);
        String status = jo.optString("status");
        String error = jo.optString("error");
        if(TextUtils.isEmpty(status)){
        	status = "-1";
        }
        nr.status = Integer.valueOf(status);
        nr.msg = jo.optString("msg");
        if(TextUtils.isEmpty(error)){
        	error = "-1";
        }
        nr.error = Integer.valueOf(error);
        try {
            String dataString = jo.get("data").toString();
            if (!TextUtils.isEmpty(dataString)) {
            	T t = JSON.parseObject(dataString, type);
                nr.data = t;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nr;
    }
    
    
    /**
     * 处理结果
     * @param back 网络数据处理后的回调
     * @param pr 解析结果
     */
    @Deprecated
    public static <T> void processResult(ControlBack<T> back, ParseResult<T> pr) {
        if (back == null) {
            Logger.w("net", "processResult callback is null,it's funny!");
            return;
        }
        // Unlike processResult(proccesser, back, content, type), this form takes an already parsed
        // result, wraps the throwable again together with the response text, and runs no
        // preprocessor.
        if (!pr.parseSuccess) {
            back.onFailure(HE.parse(pr.throwable,pr.responseString));
            return;
        }
        if (pr.mNetResult.isSuccess()) {
            back.onSuccess(pr.mNetResult);
        } else {
            back.onFailure(HE.api(pr.mNetResult));
        }
    }
}
