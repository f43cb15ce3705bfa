package com.drarono.partner.asyncontroller;

import com.alibaba.fastjson.TypeReference;
import com.drarono.partner.finals.Urls;
import com.drarono.partner.model.FriendListModel;
import com.drarono.partner.model.NetResult;
import com.drarono.partner.network.HttpUtil;
import com.drarono.partner.network.NetParams;
import com.drarono.partner.network.NetTools;

import java.util.HashMap;

/**
 * 通讯录接口：好友列表、删除好友
 */
public class ContactListController
{
	public static void getContactList(ControlBack<FriendListModel> callBack, HashMap<String, String> paramMap)
	{
		NetParams params = HttpUtil.getGetSign(paramMap);
		HttpUtil.getParams(params, paramMap);
		NetTools.getWithParse(Urls.CONTACT_LIST, params, callBack, new TypeReference<FriendListModel>() {}, null);
	}

	public static void deleteContact(ControlBack<NetResult> callBack, HashMap<String, String> paramMap)
	{
		NetParams params = HttpUtil.getGetSign(paramMap);
		HttpUtil.getParams(params, paramMap);
		NetTools.postWithParse(Urls.CONTACT_DELETE, params, callBack, new TypeReference<NetResult>() {});
	}
}
