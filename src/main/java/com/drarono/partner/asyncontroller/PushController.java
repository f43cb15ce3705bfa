/*
 * Reads and writes push-notification settings and fetches the push message list. getPush (GET) and
 * setPush (POST) each run their own NetTextResponse. It parses the body into a NetResult of
 * PushModel and routes it by its success flag to callBack.onSuccess or callBack.onFailure.
 * getPushList hands both the GET and the parsing to NetTools.getWithParse. Each method first turns
 * paramMap into NetParams and returns before the reply arrives. No method reads its Context
 * argument.
 */
package com.drarono.partner.asyncontroller;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.drarono.partner.db.model.MessageListModel;
import com.drarono.partner.exception.HE;
import com.drarono.partner.finals.Urls;
import com.drarono.partner.model.NetResult;
import com.drarono.partner.model.PushModel;
import com.drarono.partner.network.HttpUtil;
import com.drarono.partner.network.NET;
import com.drarono.partner.network.NetParams;
import com.drarono.partner.network.NetTools;
import com.drarono.partner.network.inteface.NetTextResponse;
import com.drarono.partner.network.inteface.ParseResult;

import java.util.HashMap;

import org.apache.http.Header;

/**
 * 获取&设置推送服务接口
 */
public class PushController
{

	/**
	 * 获取推送降文设置通知接口
	 * @param context
	 * @param callBack
	 * @param paramMap
	 */
	public static void getPush(Context context, final ControlBack<PushModel> callBack,
	        HashMap<String, String> paramMap)
	{
		NetParams params = HttpUtil.getGetSign(paramMap);
		HttpUtil.getParams(params, paramMap);

		// getPush starts its request without callBack.setUrlAndParams, unlike setPush, so the
		// callback gets no URL or params from this method.
		NET.getAsync(Urls.USER_PUSH_GET, params, new NetTextResponse()
		{

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString)
			{
				try
				{
					// NC reports an empty body through onFailure, so it never gets here.
					if (!TextUtils.isEmpty(responseString))
					{
						// A parsing failure throws into the catch below, which reports it through
						// onFailure.
						ParseResult<PushModel> parseResult = ParseResult.parse(responseString, new TypeReference<PushModel>(){});
                        
                        NetResult<PushModel> nr = parseResult.mNetResult;
                        
                        // A result whose isSuccess is false is sent through HE.api to onFailure;
                        // otherwise nr reaches onSuccess.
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
					// Exceptions from callBack.onSuccess are caught here too, so onFailure can run
					// after onSuccess has begun.
					e.printStackTrace();
					callBack.onFailure(e);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
			{
				// Transport failures forward only the Throwable, and the body is not parsed.
				callBack.onFailure(throwable);
			}
		});

	}

	/**
	 * 设置推送降文设置通知接口
	 * @param context
	 * @param callBack
	 * @param paramMap
	 */
	public static void setPush(Context context, final ControlBack<PushModel> callBack, HashMap<String, String> paramMap)
	{
		NetParams params = HttpUtil.getGetSign(paramMap);
		HttpUtil.getParams(params, paramMap);
		// The settings URL and params are recorded before postAsync, so they are on the callback
		// before any response arrives.
		callBack.setUrlAndParams(Urls.USER_PUSH_SET, params);
		NET.postAsync(Urls.USER_PUSH_SET, params, new NetTextResponse()
		{

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString)
			{
				try
				{
					// NC reports an empty body through onFailure, so it never gets here.
					if (!TextUtils.isEmpty(responseString))
					{
				        
				        ParseResult<PushModel> parseResult = ParseResult.parse(responseString, new TypeReference<PushModel>(){});
	                    
	                    NetResult<PushModel> nr = parseResult.mNetResult;
	                    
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
					// Both parse errors and exceptions raised in callBack.onSuccess end up in
					// onFailure.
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
     * 获取消息推送列表接口
     * @param context
     * @param callBack
     * @param paramMap
     */
    public static void getPushList(Context context, final ControlBack<MessageListModel> callBack, HashMap<String, String> paramMap)
    {
        NetParams params = HttpUtil.getGetSign(paramMap);
        HttpUtil.getParams(params, paramMap);
        String url = Urls.USER_PUSH_LIST;
        // NetTools makes the request and parses the reply into a MessageListModel; this method
        // handles no response itself.
        NetTools.getWithParse(url, params, callBack,new TypeReference<MessageListModel>() {},null);
    }
}
