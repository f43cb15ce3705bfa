package com.drarono.partner.asyncontroller;

import com.alibaba.fastjson.TypeReference;
import com.drarono.partner.db.model.DealerListModel;
import com.drarono.partner.finals.Urls;
import com.drarono.partner.network.HttpUtil;
import com.drarono.partner.network.NetParams;
import com.drarono.partner.network.NetTools;

import java.util.HashMap;

/**
 * 4S店（经销商）列表接口
 */
public class FourSShopController
{
	public static void getFourSShopList(ControlBack<DealerListModel> callBack, HashMap<String, String> paramMap)
	{
		NetParams params = HttpUtil.getGetSign(paramMap);
		HttpUtil.getParams(params, paramMap);
		NetTools.getWithParse(Urls.FOURS_SHOP_LIST, params, callBack, new TypeReference<DealerListModel>() {}, null);
	}
}
