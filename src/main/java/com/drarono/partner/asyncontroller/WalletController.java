/*
 * Fetches the wallet list from JD_MYPURSE with one asynchronous GET and reports the parsed
 * WalletListModel, or any error, through the ControlBack the caller passes in.
 */
package com.drarono.partner.asyncontroller;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.drarono.partner.exception.HE;
import com.drarono.partner.finals.Urls;
import com.drarono.partner.model.NetResult;
import com.drarono.partner.model.WalletListModel;
import com.drarono.partner.network.HttpUtil;
import com.drarono.partner.network.NET;
import com.drarono.partner.network.NetParams;
import com.drarono.partner.network.inteface.NetTextResponse;
import com.drarono.partner.network.inteface.ParseResult;

import java.util.HashMap;

import org.apache.http.Header;

public class WalletController {

    public static void getJdECards(final Context context, final ControlBack<WalletListModel> controlBack,
                                   HashMap<String, String> params) {

        // params are turned into NetParams by these two HttpUtil calls; only verifyParams is sent.
        NetParams verifyParams = HttpUtil.getGetSign(params);
        HttpUtil.getParams(verifyParams, params);

        NET.getAsync(Urls.JD_MYPURSE, verifyParams, new NetTextResponse() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                // Errors reported by NET reach controlBack as the raw Throwable.
                controlBack.onFailure(throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    // Only a non-empty body is parsed; a reply with isSuccess() false becomes an
                    // exception from HE.api and goes to onFailure.
                    if (!TextUtils.isEmpty(responseString)) {
                        ParseResult<WalletListModel> pr = ParseResult.parse(responseString, new TypeReference<WalletListModel>() {
                        });
                        NetResult<WalletListModel> nr = pr.mNetResult;
                        if (nr.isSuccess()) {
                            controlBack.onSuccess(nr);
                        } else {
                            controlBack.onFailure(HE.api(nr));
                        }
                    }
                } catch (Exception e) {
                    // This catch also covers controlBack.onSuccess, so an exception thrown by the
                    // callback comes back through onFailure.
                    e.printStackTrace();
                    controlBack.onFailure(e);
                }
            }
        });
    }
}
