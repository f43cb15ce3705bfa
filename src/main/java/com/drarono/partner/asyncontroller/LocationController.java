/*
 * Uploads location data by POST using the caller's parameters and reports the server's verdict
 * through a ControlBack. The request runs asynchronously. The parsed NetResult's success flag
 * picks onSuccess or onFailure, and exceptions or transport errors end in onFailure.
 */
package com.drarono.partner.asyncontroller;

import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.drarono.partner.exception.HE;
import com.drarono.partner.finals.Urls;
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
 *  上传定位信息接口
 */
public class LocationController
{
	public static void uploadData(final ControlBack<NetResult> callBack, HashMap<String, String> paramMap)
	{
		NetParams params = HttpUtil.getGetSign(paramMap);
		HttpUtil.getParams(params, paramMap);
		// The callback receives the URL and params before the request is sent.
		callBack.setUrlAndParams(Urls.UPLOAD_LOCATION, params);
		NET.postAsync(Urls.UPLOAD_LOCATION, params, new NetTextResponse()
		{

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString)
			{
				try
				{
					// NC reports an empty body through onFailure, so it never gets here.
					if (!TextUtils.isEmpty(responseString))
					{
					    // The whole response body is logged under the tag UserController before it
					    // is parsed.
					    Logger.i("UserController", "----------------responseString"+responseString);
                        
                        // No payload model is expected, so the body is parsed with NetResult as
                        // its own data type.
                        ParseResult<NetResult> pr = ParseResult.parse(responseString, new TypeReference<NetResult>(){});
                        
                        NetResult<NetResult> nr = pr.mNetResult;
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
					// Parse errors and exceptions from callBack.onSuccess are both reported here
					// through onFailure.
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
