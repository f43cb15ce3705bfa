/*
 * Holds one order's customer name, phone and photo, a sign status code, and several dates, on top
 * of NetResult's status, msg, error and data. Each date can have a matching _frienddate text.
 * NetResult does not implement Serializable. Java serialization of an OrderDetail therefore keeps
 * only the fields declared here. The inherited ones are rebuilt by NetResult's implicit no-arg
 * constructor and come back at their defaults.
 */
package com.drarono.partner.model;

import java.io.Serializable;

public class OrderDetail extends NetResult implements Serializable {

	private String customname;///客户姓名
	private String customphone;///客户电话
	private String customPhotoUrl;
	private String signstatus;//报名状态：1待到店，2待签约，3已签约，4待到账，5已到账，21未到店，22已流失
	private String shopdate;//到店日期
	/**
	 * Stored next to shopdate but set on its own. This class never derives one value from the
	 * other, and the same holds for the signupdate and signdate pairs.
	 */
	private String shopdate_frienddate;
	private String signupdate;///签约日期
	private String signupdate_frienddate;
	private String stylename;///车系名称
	private String expirationdate;///保护期

	
	public String getCustomPhotoUrl() {
		return customPhotoUrl;
	}

	public void setCustomPhotoUrl(String customPhotoUrl) {
		this.customPhotoUrl = customPhotoUrl;
	}

	public String getShopdate_frienddate() {
		return shopdate_frienddate;
	}

	public void setShopdate_frienddate(String shopdate_frienddate) {
		this.shopdate_frienddate = shopdate_frienddate;
	}

	public String getSignupdate_frienddate() {
		return signupdate_frienddate;
	}

	public void setSignupdate_frienddate(String signupdate_frienddate) {
		this.signupdate_frienddate = signupdate_frienddate;
	}

	public String getCustomname() {
		return customname;
	}

	public void setCustomname(String customname) {
		this.customname = customname;
	}

	public String getCustomphone() {
		return customphone;
	}

	public void setCustomphone(String customphone) {
		this.customphone = customphone;
	}

	public String getSignstatus() {
		return signstatus;
	}

	public void setSignstatus(String signstatus) {
		this.signstatus = signstatus;
	}

	public String getShopdate() {
		return shopdate;
	}

	public void setShopdate(String shopdate) {
		this.shopdate = shopdate;
	}

	public String getSignupdate() {
		return signupdate;
	}

	public void setSignupdate(String signupdate) {
		this.signupdate = signupdate;
	}

	public String getStylename() {
		return stylename;
	}

	public void setStylename(String stylename) {
		this.stylename = stylename;
	}

	public String getExpirationdate() {
		return expirationdate;
	}

	public void setExpirationdate(String expirationdate) {
		this.expirationdate = expirationdate;
	}

	public String getSigndate() {
		return signdate;
	}

	public void setSigndate(String signdate) {
		this.signdate = signdate;
	}

	public String getSigndate_frienddate() {
		return signdate_frienddate;
	}

	public void setSigndate_frienddate(String signdate_frienddate) {
		this.signdate_frienddate = signdate_frienddate;
	}

	/**
	 * Declared below their accessors. Declaration position has no effect on access, but these two
	 * fields do not appear in toString.
	 */
	private String signdate;///交车日期
	private String signdate_frienddate;

	

	/**
	 * Prints seven of the twelve fields: customname, customphone, signstatus, shopdate,
	 * signupdate, stylename and expirationdate. It leaves out customPhotoUrl, all three
	 * _frienddate fields and signdate. It also replaces NetResult.toString, so status and msg are
	 * not printed.
	 */
	@Override
	public String toString() {
		return "OrderDetail{" +
				"customname='" + customname + '\'' +
				", customphone='" + customphone + '\'' +
				", signstatus='" + signstatus + '\'' +
				", shopdate='" + shopdate + '\'' +
				", signupdate='" + signupdate + '\'' +
				", stylename='" + stylename + '\'' +
				", expirationdate='" + expirationdate + '\'' +
				'}';
	}
}
