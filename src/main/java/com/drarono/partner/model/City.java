package com.drarono.partner.model;

/**
 * 城市（assets/all_city 的一行 "id:名称"，或 CityParser 解析的一项）
 */
public class City {

	private String cityID;
	private String cityName;
	private String engName;
	private String parentID;
	private String weatherID;
	private String debug;

	public City() {
	}

	public City(String cityID, String cityName) {
		this.cityID = cityID;
		this.cityName = cityName;
	}

	public String getCityID() {
		return cityID;
	}

	public void setCityID(String cityID) {
		this.cityID = cityID;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setEngName(String engName) {
		this.engName = engName;
	}

	public void setParentID(String parentID) {
		this.parentID = parentID;
	}

	public void setWeatherID(String weatherID) {
		this.weatherID = weatherID;
	}

	public String getDebug() {
		return debug;
	}

	public void setDebug(String debug) {
		this.debug = debug;
	}
}
