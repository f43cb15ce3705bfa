package com.drarono.partner.model;

/**
 * 查询到的用户信息（所在经销商）
 */
public class UserInfoForNet {

	public String dealer_name;
	public String dealer_address;

	public String getDealer_name() {
		return dealer_name;
	}
}
