package com.drarono.partner.asyncontroller;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.drarono.partner.finals.Urls;
import com.drarono.partner.model.BrandListModel;
import com.drarono.partner.network.HttpUtil;
import com.drarono.partner.network.NetParams;
import com.drarono.partner.network.NetTools;

import java.util.HashMap;

/**
 * 主品牌列表接口（masterid 为 "0" 时返回主品牌）
 */
public class BrandListController
{
	public static void getBrandList(Context ctx, ControlBack<BrandListModel> callBack, HashMap<String, String> paramMap)
	{
		NetParams params = HttpUtil.getGetSign(paramMap);
		HttpUtil.getParams(params, paramMap);
		NetTools.getWithParse(Urls.BRAND_LIST, params, callBack, new TypeReference<BrandListModel>() {}, null);
	}
}
