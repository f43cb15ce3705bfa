/*
 * Adds six string profile fields to NetResult's status, msg, error and data. NetResult does not
 * implement Serializable. Java serialization of a MyCenter therefore keeps only the six fields
 * declared here. The inherited fields are rebuilt by NetResult's implicit no-arg constructor and
 * come back at their defaults.
 */
package com.drarono.partner.model;

import java.io.Serializable;

/**
 * 
 * @des 个人中心model
 *
 */
public class MyCenter extends NetResult implements Serializable{

	private String mystatus;///注册的时候选的身份（1：经纪人，2：商家）
	private String username;///用户昵称
	private String photo;//头像
	private String extra_money;//账户余额
	private String invite_code;//邀请码
	private String num;//邀请总数
	
	
	public String getMystatus() {
		return mystatus;
	}
	public void setMystatus(String mystatus) {
		this.mystatus = mystatus;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getExtra_money() {
		return extra_money;
	}
	public void setExtra_money(String extra_money) {
		this.extra_money = extra_money;
	}
	public String getInvite_code() {
		return invite_code;
	}
	public void setInvite_code(String invite_code) {
		this.invite_code = invite_code;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}

}
