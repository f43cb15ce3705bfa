package com.drarono.partner.db.model;

import java.io.Serializable;

/**
 * 车系（子品牌），带所属主品牌
 */
public class SerialModel implements Serializable {

	private static final long serialVersionUID = 1L;

	public String brand_id;
	public String brand_name;
	public String master_id;
	public String master_name;

	public SerialModel() {
	}

	public SerialModel(SerialModel o) {
		this.brand_id = o.brand_id;
		this.brand_name = o.brand_name;
		this.master_id = o.master_id;
		this.master_name = o.master_name;
	}

	public String getBrand_id() {
		return brand_id;
	}

	public String getBrand_name() {
		return brand_name;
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
}
