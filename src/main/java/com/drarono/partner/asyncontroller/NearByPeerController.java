/*
 * Fetches nearby peers and one peer's detail with two asynchronous GET requests. Each method
 * builds NetParams from paramMap, records the URL and params on the ControlBack, then starts the
 * request and returns. The response handler parses the body into a NetResult of
 * NearByPeerListModel or PeerDetailModel. The success flag then chooses between callBack.onSuccess
 * and callBack.onFailure. Neither method uses its Context argument.
 */
package com.drarono.partner.asyncontroller;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.drarono.partner.db.model.PeerDetailModel;
import com.drarono.partner.exception.HE;
import com.drarono.partner.finals.Urls;
import com.drarono.partner.model.NearByPeerListModel;
import com.drarono.partner.model.NetResult;
import com.drarono.partner.network.HttpUtil;
import com.drarono.partner.network.NET;
import com.drarono.partner.network.NetParams;
import com.drarono.partner.network.inteface.NetTextResponse;
import com.drarono.partner.network.inteface.ParseResult;

import java.util.HashMap;

import org.apache.http.Header;

/**
 * 附近的同行接口
 */
public class NearByPeerController
{

	/**
	 * 获取附近的战友列表
	 * @param context
	 * @param callBack
	 * @param paramMap
	 */
	public static void getNearByPeerList(Context context, final ControlBack<NearByPeerListModel> callBack,
	        HashMap<String, String> paramMap)
	{
		// Parameters are derived from paramMap in two steps, getGetSign first and getParams after,
		// and both methods keep that order.
		NetParams params = HttpUtil.getGetSign(paramMap);
		HttpUtil.getParams(params, paramMap);
		callBack.setUrlAndParams(Urls.NEAR_BY_PEER_LIST, params);
		NET.getAsync(Urls.NEAR_BY_PEER_LIST, params, new NetTextResponse()
		{

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString)
			{
				try
				{
					// NC reports an empty body through onFailure, so it never gets here.
					if (!TextUtils.isEmpty(responseString))
					{

						// The anonymous TypeReference subclass keeps the generic type, so the
						// parser can build a NearByPeerListModel inside the NetResult.
						ParseResult<NearByPeerListModel> pr = ParseResult.parse(responseString,
						        new TypeReference<NearByPeerListModel>()
						        {
						        });

						NetResult<NearByPeerListModel> nr = pr.mNetResult;
						// A failed result is routed through HE.api to onFailure; a successful one
						// goes to onSuccess unchanged.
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
					// This catch also covers exceptions thrown by callBack.onSuccess, which would
					// then be followed by a call to onFailure.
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
     * 获取战友明细接口
     * @param context
     * @param callBack
     * @param paramMap
     */
    public static void getPeerDetail(Context context, final ControlBack<PeerDetailModel> callBack,
            HashMap<String, String> paramMap)
    {
        NetParams params = HttpUtil.getGetSign(paramMap);
        HttpUtil.getParams(params, paramMap);
        // The detail URL and params are recorded before getAsync, so the callback holds them
        // before any response arrives.
        callBack.setUrlAndParams(Urls.PEER_DETAIL, params);
        NET.getAsync(Urls.PEER_DETAIL, params, new NetTextResponse()
        {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString)
            {
                try
                {
                    // NC reports an empty body through onFailure, so it never gets here.
                    if (!TextUtils.isEmpty(responseString))
                    {

                        // The body is parsed with PeerDetailModel as the payload type; a body that
                        // fails to parse throws into the catch.
                        ParseResult<PeerDetailModel> pr = ParseResult.parse(responseString,
                                new TypeReference<PeerDetailModel>()
                                {
                        });

                        NetResult<PeerDetailModel> nr = pr.mNetResult;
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
                // Transport failures bypass parsing and pass only the Throwable on.
                callBack.onFailure(throwable);
            }
        });
    }
}
