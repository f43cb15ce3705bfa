/*
 * Holds thin wrappers for order, quote and personal-center endpoints. Each method builds NetParams
 * from paramMap with getGetSign and then getParams, and picks a URL from Urls. It then hands the
 * request, the ControlBack and a TypeReference for the reply type to NetTools, which makes the
 * call and parses the reply. setCallTimers and putOrderPrice POST through postWithParse; the
 * others GET through getWithParse. None of these methods handle the response themselves.
 */
package com.drarono.partner.asyncontroller;

import com.alibaba.fastjson.TypeReference;
import com.drarono.partner.finals.Urls;
import com.drarono.partner.model.CallTimers;
import com.drarono.partner.model.EnquiryBaseModel;
import com.drarono.partner.model.MyCenter;
import com.drarono.partner.model.NetResult;
import com.drarono.partner.model.OrderDetail;
import com.drarono.partner.model.OrderHistory;
import com.drarono.partner.model.OrderVisted;
import com.drarono.partner.model.PriceDetail;
import com.drarono.partner.network.HttpUtil;
import com.drarono.partner.network.NetParams;
import com.drarono.partner.network.NetTools;

import java.util.HashMap;

public class OrderEnquiryController
{
	private static final String TAG = "OrderEnquiryController";
	
	/**
	 * Requests the enquiry list at Urls.ASKPRICE and expects an EnquiryBaseModel payload.
	 */
	public static void getOrderEnquiry(ControlBack<EnquiryBaseModel> callBack, HashMap<String, String> paramMap)
	{
		NetParams params = HttpUtil.getGetSign(paramMap);
		HttpUtil.getParams(params, paramMap);
		String url = Urls.ASKPRICE;
		// The anonymous TypeReference subclass carries the generic payload type to the parser in
		// NetTools; every method here passes null as the last argument.
		NetTools.getWithParse(url, params, callBack,new TypeReference<EnquiryBaseModel>() {},null);
	}
	
	/**
	 * Reads orders from Urls.ORDER_LIST, typed as OrderVisted.
	 */
	public static void getOrder(ControlBack<OrderVisted> callBack, HashMap<String, String> paramMap)
	{
		NetParams params = HttpUtil.getGetSign(paramMap);
		HttpUtil.getParams(params, paramMap);
		String url = Urls.ORDER_LIST;
		NetTools.getWithParse(url, params, callBack,new TypeReference<OrderVisted>() {},null);
	}
	
	/**
	 * Loads one order's detail from Urls.ORDER_DETAIL as an OrderDetail.
	 */
	public static void getOrderDetail(ControlBack<OrderDetail> callBack, HashMap<String, String> paramMap)
	{
		NetParams params = HttpUtil.getGetSign(paramMap);
		HttpUtil.getParams(params, paramMap);
		String url = Urls.ORDER_DETAIL;
		NetTools.getWithParse(url, params, callBack,new TypeReference<OrderDetail>() {},null);
	}
	
	/**
	 * Posts to Urls.EDITORDERDAILINFO and expects a CallTimers payload back.
	 */
	public static void setCallTimers(ControlBack<CallTimers> callBack, HashMap<String, String> paramMap)
	{
		NetParams params = HttpUtil.getGetSign(paramMap);
		HttpUtil.getParams(params, paramMap);
		String url = Urls.EDITORDERDAILINFO;
		NetTools.postWithParse(url, params, callBack,new TypeReference<CallTimers>() {},null);
	}
	
	/**
	 * Reads the personal center from Urls.MYPER_CENTER as a MyCenter.
	 */
	public static void getMyCenter(ControlBack<MyCenter> callBack, HashMap<String, String> paramMap)
	{
		NetParams params = HttpUtil.getGetSign(paramMap);
		HttpUtil.getParams(params, paramMap);
		String url = Urls.MYPER_CENTER;
		NetTools.getWithParse(url, params, callBack,new TypeReference<MyCenter>() {},null);
	}
	
	/**
	 * Gets the price detail from Urls.PRICE_DETAIL as a PriceDetail.
	 */
	public static void getOrderPrice(ControlBack<PriceDetail> callBack, HashMap<String, String> paramMap)
	{
		NetParams params = HttpUtil.getGetSign(paramMap);
		HttpUtil.getParams(params, paramMap);
		String url = Urls.PRICE_DETAIL;
		NetTools.getWithParse(url, params, callBack,new TypeReference<PriceDetail>() {},null);
	}
	
	/**
	 * Posts a quote to Urls.SALER_QUOTE; with no payload model, NetResult itself is the reply
	 * type.
	 */
	public static void putOrderPrice(ControlBack<NetResult> callBack, HashMap<String, String> paramMap)
	{
		NetParams params = HttpUtil.getGetSign(paramMap);
		HttpUtil.getParams(params, paramMap);
		String url = Urls.SALER_QUOTE;
		NetTools.postWithParse(url, params, callBack,new TypeReference<NetResult>() {},null);
	}
	
	/**
	 * Reads order history from Urls.ORDER_HISTORY as an OrderHistory.
	 */
	public static void getHistoryOrder(ControlBack<OrderHistory> callBack, HashMap<String, String> paramMap)
	{
		NetParams params = HttpUtil.getGetSign(paramMap);
		HttpUtil.getParams(params, paramMap);
		String url = Urls.ORDER_HISTORY;
		NetTools.getWithParse(url, params, callBack,new TypeReference<OrderHistory>() {},null);
	}
}
