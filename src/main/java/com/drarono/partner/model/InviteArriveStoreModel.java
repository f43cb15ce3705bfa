/*
 * Carries a single order id as a string.
 */
package com.drarono.partner.model;

public class InviteArriveStoreModel {
	/**
	 * 订单ID
	 */
	public String order_id;
}
