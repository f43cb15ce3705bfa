/*
 * Plain data holder with eleven public String fields describing one entry, such as brand, contact,
 * user and dealer details, status and photo. Each field has a getter and setter that read or write
 * it directly, with no checks or conversion, so null or empty values pass through as given.
 */
package com.drarono.partner.model;

public class ApplyAndNotifyModel {

	public String brand_name;
	public String contact_username;
	public String uname;
	public String name;
	public String saler_id;
	public String make_name;
	public String hx_userid;
	/**
	 * Kept as a String like every other field here, so any flag meaning must be compared as text.
	 */
	public String isfrommobile;
	public String dealer_address;
	public String status;
	public String photo;

	public String getBrand_name() {
		return brand_name;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	public String getContact_username() {
		return contact_username;
	}

	public void setContact_username(String contact_username) {
		this.contact_username = contact_username;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSaler_id() {
		return saler_id;
	}

	public void setSaler_id(String saler_id) {
		this.saler_id = saler_id;
	}

	public String getMake_name() {
		return make_name;
	}

	public void setMake_name(String make_name) {
		this.make_name = make_name;
	}

	public String getHx_userid() {
		return hx_userid;
	}

	public void setHx_userid(String hx_userid) {
		this.hx_userid = hx_userid;
	}

	public String getDealer_address() {
		return dealer_address;
	}

	public void setDealer_address(String dealer_address) {
		this.dealer_address = dealer_address;
	}

	public String getIsfrommobile() {
		return isfrommobile;
	}

	public void setIsfrommobile(String isfrommobile) {
		this.isfrommobile = isfrommobile;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

}
