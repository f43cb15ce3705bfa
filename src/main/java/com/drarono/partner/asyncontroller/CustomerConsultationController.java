package com.drarono.partner.asyncontroller;

import com.alibaba.fastjson.TypeReference;
import com.drarono.partner.finals.Urls;
import com.drarono.partner.model.CustomerConsultationModel;
import com.drarono.partner.network.HttpUtil;
import com.drarono.partner.network.NetParams;
import com.drarono.partner.network.NetTools;

import java.util.HashMap;

/**
 * 客户咨询信息接口
 */
public class CustomerConsultationController
{
	public static void getCustomer(ControlBack<CustomerConsultationModel> callBack, HashMap<String, String> paramMap)
	{
		NetParams params = HttpUtil.getGetSign(paramMap);
		HttpUtil.getParams(params, paramMap);
		NetTools.getWithParse(Urls.CUSTOMER_CONSULTATION, params, callBack, new TypeReference<CustomerConsultationModel>() {}, null);
	}
}
