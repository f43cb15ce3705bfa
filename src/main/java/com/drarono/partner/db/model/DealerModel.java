/*
 * Holds one dealer row for the dealermodel table as strings: brand id and name, master brand,
 * dealer id, name, address and company, coordinate, and province and city ids. It has no cursor
 * constructor and does not override getContentValues, so that method returns the base class's
 * null. parseCoorinate turns the coordinate text into a CoordinateModel.
 */
package com.drarono.partner.db.model;

import android.text.TextUtils;

import com.drarono.partner.annotation.Column;
import com.drarono.partner.annotation.Table;

import java.io.Serializable;

import org.json.JSONObject;

@Table(DealerModel.TABLE_NAME)
public class DealerModel extends CachedModel implements Serializable {

	public static final String TABLE_NAME = "dealermodel";
	public static final String BRANDID = "Brandid";
	@Column(BRANDID)
	private String Brandid;
	public static final String BRAND = "brand";
	@Column(BRAND)
    private String brand;

	public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getMasterbrand() {
        return masterbrand;
    }

    /**
     * setMasterBrand and setMasterbrand both assign masterbrand, so either can be used.
     */
    public void setMasterBrand(String masterbrand) {
        this.masterbrand = masterbrand;
    }

    public static final String MASTERBRAND = "masterbrand";
	@Column(MASTERBRAND)
	private String masterbrand;

	public static final String DEALERID = "dealer_id";
	@Column(DEALERID)
	private String dealer_id;

	/**
	 * The constant is MASTERID, but the column and field are both named mastbrandid.
	 */
	public static final String MASTERID = "mastbrandid";
	@Column(MASTERID)
	private String mastbrandid;

	public static final String DEALER_NAME = "dealer_name";
	@Column(DEALER_NAME)
	private String dealer_name;

	public static final String DEALER_ADDRESS = "dealer_address";
	@Column(DEALER_ADDRESS)
	private String dealer_address;

	public String getDealer_address() {
		return dealer_address;
	}

	public void setDealer_address(String dealer_address) {
		this.dealer_address = dealer_address;
	}

	public String getMastbrandid() {
		return mastbrandid;
	}

	public void setMastbrandid(String mastbrandid) {
		this.mastbrandid = mastbrandid;
	}

	public String getBrandid() {
		return Brandid;
	}

	public void setBrandid(String brandid) {
		Brandid = brandid;
	}

	public String getDealer_id() {
		return dealer_id;
	}

	public void setDealer_id(String dealer_id) {
		this.dealer_id = dealer_id;
	}

	public static final String DEALER_COMPANY = "dealer_company";
	@Column(DEALER_COMPANY)
	private String dealer_company;

	public static final String COORIDNATE = "coordinate";
	/**
	 * Holds the raw coordinate text, which parseCoorinate reads as a JSON object with lat and lnt
	 * keys.
	 */
	@Column(COORIDNATE)
	private String Coordinate;

	public static final String PROVINCE_ID = "province_id";
	@Column(PROVINCE_ID)
	private String province_id;

	public static final String CITY_ID = "city_id";
	@Column(CITY_ID)
	private String city_id;

	public String getDealer_company() {
		return dealer_company;
	}

	public void setDealer_company(String dealer_company) {
		this.dealer_company = dealer_company;
	}

	public String getDealer_name() {
		return dealer_name;
	}

	public void setDealer_name(String dealer_name) {
		this.dealer_name = dealer_name;
	}

	public String getCoordinate() {
		return Coordinate;
	}

	public void setCoordinate(String coordinate) {
		Coordinate = coordinate;
	}

	public String getProvince_id() {
		return province_id;
	}

	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

    public void setMasterbrand(String masterbrand) {
        this.masterbrand = masterbrand;
    }

	/**
	 * Static, so callers pass the text in, for example from getCoordinate(). For
	 * {"lat":"31.2","lnt":"121.5"} it sets lat to "31.2" and lnt to "121.5", and optString gives
	 * "" for a missing key. Null, empty or non-JSON-object input returns a CoordinateModel with
	 * nothing set; parse errors print a stack trace and are not rethrown.
	 */
	public static CoordinateModel parseCoorinate(String coorinate) {
		CoordinateModel coordinateModel = new CoordinateModel();
		// TextUtils.isEmpty is true for both null and "", so neither is parsed.
		if(!TextUtils.isEmpty(coorinate)){
			try {
				JSONObject obj = new JSONObject(coorinate);
				coordinateModel.setLat(obj.optString("lat"));
				coordinateModel.setLnt(obj.optString("lnt"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return coordinateModel;
	}
}
