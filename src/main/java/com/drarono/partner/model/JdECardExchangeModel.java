package com.drarono.partner.model;

/**
 * 
 * @des 京东电子卡兑换成功
 *
 */
public class JdECardExchangeModel {
	
	/**
	 * 卡面额
	 */
	public String total_money;

}
