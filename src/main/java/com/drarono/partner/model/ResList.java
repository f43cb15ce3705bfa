/*
 * Holds one entry for an order list as eight string fields and implements IItemBean. Unlike
 * OrderList it has no table mapping or cursor constructor, so it lives only in memory or in
 * serialized form. Its item view provider is fixed to SticketOrderViewProvider.
 */
package com.drarono.partner.model;

import com.drarono.partner.module.order.adapter.IItemBean;
import com.drarono.partner.module.order.adapter.IViewProvider;
import com.drarono.partner.module.order.adapter.SticketOrderViewProvider;

import java.io.Serializable;

public class ResList implements Serializable, IItemBean {
	private String customname;
	private String customPhone;
	private String contactnum;
	private String order_sn;
	private String shopdate;
	private String signstatus;
	private String signupdate;
	private String stylename;

	public String getCustomPhone() {
		return customPhone;
	}

	public void setCustomPhone(String customPhone) {
		this.customPhone = customPhone;
	}

	public String getContactnum() {
		return contactnum;
	}

	public void setContactnum(String contactnum) {
		this.contactnum = contactnum;
	}

	public String getCustomname() {
		return customname;
	}

	public void setCustomname(String customname) {
		this.customname = customname;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getShopdate() {
		return shopdate;
	}

	public void setShopdate(String shopdate) {
		this.shopdate = shopdate;
	}

	public String getSignstatus() {
		return signstatus;
	}

	public void setSignstatus(String signstatus) {
		this.signstatus = signstatus;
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

	/**
	 * Returns the provider class rather than an instance, so every ResList reports the same type
	 * no matter what its fields hold.
	 */
	@Override
	public Class<? extends IViewProvider> getViewProviderClass() {
		return SticketOrderViewProvider.class;
	}


}
