package com.drarono.partner.db.model;

/**
 * 京东E卡
 */
public class JdECardModel {

	public String card_id;
	/**
	 * 派发日期
	 */
	public String create_date;
	/**
	 * 有效期
	 */
	public String end_date;
	public String card_num;
	public String card_password;
	public String card_money;

	public String getCard_id() {
		return card_id;
	}

	public String getCreate_date() {
		return create_date;
	}

	public String getEnd_date() {
		return end_date;
	}

	public String getCard_num() {
		return card_num;
	}

	public String getCard_password() {
		return card_password;
	}

	public String getCard_money() {
		return card_money;
	}
}
