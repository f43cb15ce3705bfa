/*
 * Holds one nearby-peer entry as thirteen public string fields with getters and setters, and is
 * Serializable. Two copy constructors fill it. One takes another NearByPeerModel and copies every
 * field. The other takes a FriendModel and copies only the fields the two types share. Both call
 * this() first and leave every field null when given null.
 */
package com.drarono.partner.model;

import com.drarono.partner.db.model.FriendModel;

import java.io.Serializable;

/**
 * @des 附近同行
 * 
 */
public class NearByPeerModel implements Serializable {

	/**
	 * 环信id
	 */
	public String hx_userid;
	/**
	 * 用户id
	 */
	public String uname;
	/**
	 * 用户昵称
	 */
	public String name;
	/**
	 * 销售员id
	 */
	public String saler_id;
	/**
	 * 品牌名称
	 */
	public String make_name;

	/**
	 * Kept separate from make_name. Both copy constructors carry it over.
	 */
	public String brand_name;
	/**
	 * 销售员所在经销商
	 */
	public String dealer_name;
	/**
	 * 销售员所在经销商地址
	 */
	public String dealer_address;
	/**
	 * 好友状态：是好友OR待审核的好友（1是、0否）
	 */
	public String status;

	/***
	 * 距离
	 * */
	public String distance;
	/**
	 * 销售员头像
	 */
	public String photo;
	
	public String position;

	public String isfrommobile;
	
	public String getBrand_name() {
		return brand_name;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	public NearByPeerModel() {
		super();
	}

	/**
	 * Copies all thirteen fields. Every field is a String, so the copy and the source share values
	 * that cannot change, and later setters on one do not affect the other.
	 */
	public NearByPeerModel(NearByPeerModel item) {
		this();
		if (null != item) {
			hx_userid = item.hx_userid;
			uname = item.uname;
			name = item.name;
			saler_id = item.saler_id;
			make_name = item.make_name;
			dealer_name = item.dealer_name;
			dealer_address = item.dealer_address;
			status = item.status;
			distance = item.distance;
			photo = item.photo;
			position = item.position;
			isfrommobile = item.isfrommobile;
			brand_name = item.brand_name;
		}

	}

	/**
	 * Copies seven fields: hx_userid, uname, name, saler_id, make_name, photo and brand_name.
	 * dealer_name, dealer_address, status, distance and position stay null. isfrommobile gets an
	 * empty string rather than null, but only when item is non-null.
	 */
	public NearByPeerModel(FriendModel item) {
		this();
		if (null != item) {
			hx_userid = item.hx_userid;
			uname = item.uname;
			name = item.name;
			saler_id = item.saler_id;
			make_name = item.make_name;
			photo = item.photo;
			isfrommobile = "";
			brand_name = item.brand_name;
		}

	}

	public String getIsfrommobile() {
		return isfrommobile;
	}

	public void setIsfrommobile(String isfrommobile) {
		this.isfrommobile = isfrommobile;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getHx_userid() {
		return hx_userid;
	}

	public void setHx_userid(String hx_userid) {
		this.hx_userid = hx_userid;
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

	public String getDealer_name() {
		return dealer_name;
	}

	public void setDealer_name(String dealer_name) {
		this.dealer_name = dealer_name;
	}

	public String getDealer_address() {
		return dealer_address;
	}

	public void setDealer_address(String dealer_address) {
		this.dealer_address = dealer_address;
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

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

}
