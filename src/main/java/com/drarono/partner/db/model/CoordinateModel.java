package com.drarono.partner.db.model;

/**
 * 经销商坐标
 */
public class CoordinateModel {

	public String lat;
	public String lnt;

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLnt(String lnt) {
		this.lnt = lnt;
	}
}
