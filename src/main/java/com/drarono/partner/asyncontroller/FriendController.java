package com.drarono.partner.asyncontroller;

import com.alibaba.fastjson.TypeReference;
import com.drarono.partner.finals.Urls;
import com.drarono.partner.model.NetResult;
import com.drarono.partner.network.HttpUtil;
import com.drarono.partner.network.NetParams;
import com.drarono.partner.network.NetTools;

import java.util.HashMap;

/**
 * 好友接口：添加好友、接受好友申请（action_type 为 add 或 accept）
 */
public class FriendController
{
	public static void addFriend(ControlBack<NetResult> callBack, HashMap<String, String> paramMap)
	{
		NetParams params = HttpUtil.getGetSign(paramMap);
		HttpUtil.getParams(params, paramMap);
		NetTools.postWithParse(Urls.FRIEND_ADD, params, callBack, new TypeReference<NetResult>() {});
	}
}
