/*
 * Holds one brand row for the brandmodel table as strings: logo, firstzm, master id and name, and
 * sub-brand count. getGroupName returns firstzm, so Groupable consumers group brands by that
 * value. It has no cursor constructor and does not override getContentValues, so that method
 * returns the base class's null.
 */
package com.drarono.partner.db.model;

import com.drarono.partner.annotation.Column;
import com.drarono.partner.annotation.Table;
import com.drarono.partner.model.Groupable;

import java.io.Serializable;

@Table(BrandModel.TABLE_NAME)
public class BrandModel extends CachedModel implements Serializable, Groupable {

	public static final String TABLE_NAME = "brandmodel";

	public static final String BRANDLOGO = "brand_logo";
	@Column(BRANDLOGO)
	private String brand_logo;

	public static final String FIRSTZM = "firstzm";
	@Column(FIRSTZM)
	private String firstzm;

	public static final String MASTERID = "master_id";
	@Column(MASTERID)
	private String master_id;

	public static final String MASTERNAME = "master_name";
	@Column(MASTERNAME)
	private String master_name;

	public static final String SUB_BRAND_COUNT = "sub_brand_count";
	/**
	 * The sub-brand count is stored as a string, so any arithmetic needs parsing first.
	 */
	@Column(SUB_BRAND_COUNT)
	private String sub_brand_count;

	public String getSub_brand_count() {
		return sub_brand_count;
	}

	public void setSub_brand_count(String sub_brand_count) {
		this.sub_brand_count = sub_brand_count;
	}

	public String getBrand_logo() {
		return brand_logo;
	}

	public void setBrand_logo(String brand_logo) {
		this.brand_logo = brand_logo;
	}

	public String getFirstzm() {
		return firstzm;
	}

	public void setFirstzm(String firstzm) {
		this.firstzm = firstzm;
	}

	public String getMaster_id() {
		return master_id;
	}

	public void setMaster_id(String master_id) {
		this.master_id = master_id;
	}

	public String getMaster_name() {
		return master_name;
	}

	public void setMaster_name(String master_name) {
		this.master_name = master_name;
	}

	@Override
	public String getGroupName() {
		return firstzm;
	}

	public BrandModel() {
	}

	/**
	 * Copies the five brand fields only, so id and updateTime keep this object's defaults: "" and
	 * the current time. o must be non-null.
	 */
	public BrandModel(BrandModel o) {
		this.brand_logo = o.brand_logo;
		this.firstzm = o.firstzm;
		this.master_id = o.master_id;
		this.master_name = o.master_name;
		this.sub_brand_count = o.sub_brand_count;
	}
}
