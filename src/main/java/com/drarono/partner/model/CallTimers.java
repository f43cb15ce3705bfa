package com.drarono.partner.model;

/**
 * 订单联系次数
 */
public class CallTimers {

	/**
	 * 订单号
	 */
	public String ordersn;
	/**
	 * 联系次数
	 */
	public String contactnum;

	public String getOrdersn() {
		return ordersn;
	}

	public String getContactnum() {
		return contactnum;
	}
}
