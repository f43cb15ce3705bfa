/*
 * Sends one invite-to-store request built from the caller's parameters and reports the parsed
 * reply through a ControlBack. invite returns at once. The network layer later runs onSuccess or
 * onFailure of the anonymous NetTextResponse, and both forward to the same callBack. A reply body
 * is parsed into a NetResult holding an InviteArriveStoreModel, and its success flag decides which
 * callBack method is used.
 */
package com.drarono.partner.asyncontroller;

import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.drarono.partner.exception.HE;
import com.drarono.partner.finals.Urls;
import com.drarono.partner.model.InviteArriveStoreModel;
import com.drarono.partner.model.NetResult;
import com.drarono.partner.network.HttpUtil;
import com.drarono.partner.network.NET;
import com.drarono.partner.network.NetParams;
import com.drarono.partner.network.inteface.NetTextResponse;
import com.drarono.partner.network.inteface.ParseResult;
import com.drarono.partner.tool.Logger;

import java.util.HashMap;

import org.apache.http.Header;

/**
 * 邀请到店接口
 */
public class InviteArriveStoreController
{
    /**
     * Posts the invite-to-store request and hands the outcome to callBack. NC reports an empty
     * response body through onFailure.
     */
    public static void invite(final ControlBack<InviteArriveStoreModel> callBack, HashMap<String, String> paramMap)
	{
		NetParams params = HttpUtil.getGetSign(paramMap);
		HttpUtil.getParams(params, paramMap);
		// The URL and params are recorded on callBack before the request starts, so they are set
		// when any response arrives.
		callBack.setUrlAndParams(Urls.INVITE_ARRIVE_STORE, params);
		NET.postAsync(Urls.INVITE_ARRIVE_STORE, params, new NetTextResponse()
		{

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString)
			{
				try
				{
					// An empty body skips parsing and calls neither callBack method.
					if (!TextUtils.isEmpty(responseString))
					{
					    Logger.i("UserController", "----------------responseString"+responseString);
                        
                        ParseResult<InviteArriveStoreModel> pr = ParseResult.parse(responseString, new TypeReference<InviteArriveStoreModel>(){});
                        
                        NetResult<InviteArriveStoreModel> nr = pr.mNetResult;
                        // A result whose isSuccess is false goes to onFailure after passing
                        // through HE.api; only a successful one reaches onSuccess.
                        if (!nr.isSuccess())
	                    {
                          callBack.onFailure(HE.api(nr));
	                    }
	                    else
	                    {
	                        callBack.onSuccess(nr);
	                    }
					}

				}
				catch (Exception e)
				{
					// Anything thrown while parsing, or by callBack.onSuccess itself, ends here,
					// so onFailure can follow an onSuccess that has already begun.
					e.printStackTrace();
					callBack.onFailure(e);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
			{
				callBack.onFailure(throwable);
			}
		});

	}
}
