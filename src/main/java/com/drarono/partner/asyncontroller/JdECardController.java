/*
 * Provides two asynchronous calls for cards: getJdECards fetches a card list by GET and
 * exchangeJdECards submits an exchange by POST. Each turns paramMap into NetParams, starts the
 * request and returns. A NetTextResponse then parses the body and routes it to the ControlBack by
 * the result's success flag. Both methods accept a Context but neither reads it. Only
 * exchangeJdECards records the URL and parameters on the callback before sending.
 */
package com.drarono.partner.asyncontroller;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.drarono.partner.exception.HE;
import com.drarono.partner.finals.Urls;
import com.drarono.partner.model.JdECardExchangeModel;
import com.drarono.partner.model.JdECardListModel;
import com.drarono.partner.model.NetResult;
import com.drarono.partner.network.HttpUtil;
import com.drarono.partner.network.NET;
import com.drarono.partner.network.NetParams;
import com.drarono.partner.network.inteface.NetTextResponse;
import com.drarono.partner.network.inteface.ParseResult;

import java.util.HashMap;

import org.apache.http.Header;

/**
 * 购先卷列表接口
 */
public class JdECardController
{
 	/**
 	 * 购先卷列表接口
 	 * @param context
 	 * @param callBack
 	 * @param paramMap
 	 */
    public static void getJdECards(Context context, final ControlBack<JdECardListModel> callBack, HashMap<String, String> paramMap)
	{
		// Parameters come from paramMap in two steps, getGetSign first and getParams after; both
		// methods keep that order.
		NetParams params = HttpUtil.getGetSign(paramMap);
		HttpUtil.getParams(params, paramMap);
		
		// This request starts without callBack.setUrlAndParams, so the callback gets no URL or
		// params from this method.
		NET.getAsync(Urls.JD_ECARD_LIST, params, new NetTextResponse()
		{

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString)
			{
				try
				{
					// NC reports an empty body through onFailure, so it never gets here.
					if (!TextUtils.isEmpty(responseString))
					{
				        
				        // The body is parsed into a ParseResult whose mNetResult carries a
				        // JdECardListModel; a malformed body throws into the catch below.
				        ParseResult<JdECardListModel> pr = ParseResult.parse(responseString, new TypeReference<JdECardListModel>(){});
                        
                        NetResult<JdECardListModel> nr = pr.mNetResult;
                        // isSuccess decides the route: false sends the result through HE.api to
                        // onFailure, true delivers it to onSuccess.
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
    
    /**
     * 京东E卡兑换接口
     * @param context
     * @param callBack
     * @param paramMap
     */
    public static void exchangeJdECards(Context context, final ControlBack<JdECardExchangeModel> callBack, HashMap<String, String> paramMap)
    {
        NetParams params = HttpUtil.getGetSign(paramMap);
        HttpUtil.getParams(params, paramMap);
        // The URL and params are recorded on callBack before postAsync, so they are in place
        // before any response arrives.
        callBack.setUrlAndParams(Urls.JD_ECARD_EXCHANGE, params);
        NET.postAsync(Urls.JD_ECARD_EXCHANGE, params, new NetTextResponse()
        {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString)
            {
                try
                {
                    // NC reports an empty body through onFailure, so it never gets here.
                    if (!TextUtils.isEmpty(responseString))
                    {
                        
                        ParseResult<JdECardExchangeModel> pr = ParseResult.parse(responseString, new TypeReference<JdECardExchangeModel>(){});
                        
                        NetResult<JdECardExchangeModel> nr = pr.mNetResult;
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
                    // Any exception from parsing or from callBack.onSuccess is reported through
                    // onFailure after its stack trace is printed.
                    e.printStackTrace();
                    callBack.onFailure(e);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                // Transport failures are forwarded as the raw Throwable, and the body is not
                // parsed.
                callBack.onFailure(throwable);
            }
        });

    }

}
