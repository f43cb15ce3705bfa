package com.drarono.partner.asyncontroller;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.drarono.partner.finals.Urls;
import com.drarono.partner.model.ApplyAndNotifyListModel;
import com.drarono.partner.network.HttpUtil;
import com.drarono.partner.network.NetParams;
import com.drarono.partner.network.NetTools;

import java.util.HashMap;

/**
 * 申请与通知列表接口
 */
public class ApplyAndNotifyController
{
	public static void getApplyAndNotifyList(Context ctx, ControlBack<ApplyAndNotifyListModel> callBack,
	        HashMap<String, String> paramMap)
	{
		NetParams params = HttpUtil.getGetSign(paramMap);
		HttpUtil.getParams(params, paramMap);
		NetTools.getWithParse(Urls.APPLY_NOTIFY_LIST, params, callBack, new TypeReference<ApplyAndNotifyListModel>() {}, null);
	}
}
