/*
 * Wraps two friend-invite endpoints: getInviteFriendList reads the list with a GET and
 * inviteFriend sends an invite with a POST. Both build request parameters from the caller's map,
 * record the URL and parameters on the ControlBack, start the asynchronous call and return at
 * once. The NetTextResponse then parses the body into a NetResult of the expected type. The
 * result's success flag picks callBack.onSuccess or callBack.onFailure, and transport errors go
 * straight to onFailure.
 */
package com.drarono.partner.asyncontroller;

import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.drarono.partner.exception.HE;
import com.drarono.partner.finals.Urls;
import com.drarono.partner.model.AddFriendListModel;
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
 * 邀请好友接口
 */
public class InviteFriendController
{
    /**
     * 获取邀请好友列表
     * @param callBack
     * @param paramMap
     */
    public static void getInviteFriendList(final ControlBack<AddFriendListModel> callBack, HashMap<String, String> paramMap)
	{
		NetParams params = HttpUtil.getGetSign(paramMap);
		HttpUtil.getParams(params, paramMap);
		// The URL and params are recorded on callBack before the request starts, so they are
		// already set when either callback runs.
		callBack.setUrlAndParams(Urls.ADD_FRIEND_LIST, params);
		NET.getAsync(Urls.ADD_FRIEND_LIST, params, new NetTextResponse()
		{

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString)
			{
				try
				{
					// NC reports an empty body through onFailure, so it never gets here.
					if (!TextUtils.isEmpty(responseString))
					{
	                    
	                    ParseResult<AddFriendListModel> pr = ParseResult.parse(responseString, new TypeReference<AddFriendListModel>(){});
	                    
	                    NetResult<AddFriendListModel> nr = pr.mNetResult;
	                    // An unsuccessful result is handed to onFailure through HE.api instead of
	                    // reaching onSuccess.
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
					// Parse errors and exceptions thrown from callBack.onSuccess are both caught
					// here and reported through onFailure.
					e.printStackTrace();
					callBack.onFailure(e);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
			{
				// Network-level failures skip parsing; only the Throwable is passed on, and
				// statusCode and the body are dropped.
				callBack.onFailure(throwable);
			}
		});

	}
    
    /**
     * 发起邀请好友请求
     * @param callBack
     * @param paramMap
     */
    public static void inviteFriend(final ControlBack<NetResult> callBack, HashMap<String, String> paramMap)
	{
		NetParams params = HttpUtil.getGetSign(paramMap);
		HttpUtil.getParams(params, paramMap);
		callBack.setUrlAndParams(Urls.INVITE_FRIEND, params);
		NET.postAsync(Urls.INVITE_FRIEND, params, new NetTextResponse()
		{

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString)
			{
				try
				{
					// An empty body calls neither callBack method.
					if (!TextUtils.isEmpty(responseString))
					{
					    Logger.i("UserController", "----------------responseString"+responseString);
				        
				        // No separate payload model is used, so the body is parsed with NetResult
				        // as its own data type, and nr becomes a NetResult wrapping a NetResult.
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
					callBack.onFailure(e);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
			{
				// Transport failures forward only the Throwable, without parsing the body.
				callBack.onFailure(throwable);
			}
		});

	}
}
