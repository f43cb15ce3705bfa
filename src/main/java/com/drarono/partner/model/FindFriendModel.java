package com.drarono.partner.model;

/**
 * 查找好友的一项
 */
public class FindFriendModel {

	/**
	 * 销售员id
	 */
	public String saler_id;
	/**
	 * 环信id
	 */
	public String hx_userid;
	public String name;
	public String make_name;
	public String brand_name;
	public String photo;
	/**
	 * 好友状态：add、wait、isinvited、isfriend
	 */
	public String status;

	public String getSaler_id() {
		return saler_id;
	}

	public String getHx_userid() {
		return hx_userid;
	}

	public String getName() {
		return name;
	}

	public String getMake_name() {
		return make_name;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public String getPhoto() {
		return photo;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
