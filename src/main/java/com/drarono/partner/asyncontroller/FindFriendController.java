package com.drarono.partner.asyncontroller;

import com.alibaba.fastjson.TypeReference;
import com.drarono.partner.finals.Urls;
import com.drarono.partner.model.FindFriendListModel;
import com.drarono.partner.network.HttpUtil;
import com.drarono.partner.network.NetParams;
import com.drarono.partner.network.NetTools;

import java.util.HashMap;

/**
 * 按关键字查找同行
 */
public class FindFriendController
{
	public static void getFindFriendList(ControlBack<FindFriendListModel> callBack, HashMap<String, String> paramMap)
	{
		NetParams params = HttpUtil.getGetSign(paramMap);
		HttpUtil.getParams(params, paramMap);
		NetTools.getWithParse(Urls.FIND_FRIEND, params, callBack, new TypeReference<FindFriendListModel>() {}, null);
	}
}
