/*
 * Starts an asynchronous GET whose JSON reply is parsed into a SerialListModel and passed to a
 * ControlBack. The caller's parameter map is turned into signed NetParams, and the URL and
 * parameters are stored on the callback before the request goes out. The result reaches the
 * callback through one of two paths: a transport error goes straight to onFailure, while a reply
 * body is parsed and sent to onSuccess or onFailure depending on the API status inside it.
 */
package com.drarono.partner.asyncontroller;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.drarono.partner.exception.HE;
import com.drarono.partner.finals.Urls;
import com.drarono.partner.model.NetResult;
import com.drarono.partner.model.SerialListModel;
import com.drarono.partner.network.HttpUtil;
import com.drarono.partner.network.NET;
import com.drarono.partner.network.NetParams;
import com.drarono.partner.network.inteface.NetTextResponse;
import com.drarono.partner.network.inteface.ParseResult;

import java.util.HashMap;

import org.apache.http.Header;

public class SerialListController {

    private static String TAG = "";

    static {
        // Resolves to the class's simple name, "SerialListController".
        TAG = SerialListController.class.getSimpleName();
    }

    public static void getSerialList(Context ctx, final ControlBack<SerialListModel> callBack, HashMap<String, String> params) {

        NetParams netParams = HttpUtil.getGetSign(params);
        HttpUtil.getParams(netParams, params);
        String url = Urls.BRAND_LIST;
        // This runs before NET.getAsync, so the callback already holds the URL and parameters when
        // any response reaches it.
        callBack.setUrlAndParams(url, netParams);
        NET.getAsync(url, netParams,
                new NetTextResponse() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                        // Only the throwable is forwarded; the status code and response body are
                        // dropped.
                        callBack.onFailure(error);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String result) {
                        try {
                            // NC reports an empty body through onFailure, so it never gets here.
                            if (!TextUtils.isEmpty(result)) {
                                // The anonymous TypeReference subclass keeps the generic type
                                // SerialListModel at runtime, so fastjson can build that type.
                                ParseResult<SerialListModel> parseResult = ParseResult.parse(result, new TypeReference<SerialListModel>() {
                                });

                                NetResult<SerialListModel> netResult = parseResult.mNetResult;
                                // A reply can arrive over HTTP without error and still report an
                                // API failure; HE.api wraps that NetResult as the error.
                                if (!netResult.isSuccess()) {
                                    callBack.onFailure(HE.api(netResult));
                                } else {
                                    callBack.onSuccess(netResult);
                                }
                            }
                        } catch (Exception e) {
                            // Any exception thrown while parsing or reading the result goes to
                            // onFailure, so the callback is still answered.
                            e.printStackTrace();
                            callBack.onFailure(e);
                        }
                    }
                });
    }
}
