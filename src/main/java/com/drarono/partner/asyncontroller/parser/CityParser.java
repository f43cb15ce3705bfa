/*
 * Turns a JSON array of city objects, given at construction, into City objects. paser2Object
 * builds each entry with createCity and keeps it only when its ID is not "0" and its "debug" field
 * is empty. createCity overrides the IDs of four municipalities by exact name.
 */
package com.drarono.partner.asyncontroller.parser;

import android.text.TextUtils;

import com.drarono.partner.model.City;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityParser {
	private static final String ENGNAME = "EngName";
	private static final String CITYNAME = "CityName";
	private static final String CITYID = "CityID";
	private static final String PARENTID = "ParentID";
	private static final String WEATHERID = "WeatherID";
	private static final String DEBUG = "debug";
	private String json = "";
	private String TAG = "CityParser";

	public CityParser(String json) {
		this.json = json;
	}

	/**
	 * JSON解析
	 */
	public ArrayList<City> paser2Object() {
		ArrayList<City> list = new ArrayList<City>();

		try {
			// A string that is not a JSON array throws here, and the catch below makes the method
			// return null.
			JSONArray jArr = new JSONArray(json);

			if (jArr != null && jArr.length() > 0) {
				for (int i = 0; i < jArr.length(); i++) {
					JSONObject jObj = jArr.getJSONObject(i);
					City city = createCity(jObj);
					// createCity never returns null, and the ID test runs after its override, so a
					// "北京" entry with CityID "0" becomes "201" and is kept.
					if (city != null && !city.getCityID().equals("0")) {
						// optString gives "" for a missing "debug" key, which counts as empty, so
						// only entries with a non-empty debug value are dropped.
						if(TextUtils.isEmpty(city.getDebug())){
							list.add(city);
						}
					}
				}
			}
		} catch (Exception e) {
			// Callers must handle two outcomes: an empty array gives an empty list, while
			// malformed input gives null rather than a partial list.
			list = null;
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 创建City对象
	 */
	public City createCity(JSONObject obj) {
		City city = new City();
		city.setCityID(obj.optString(CITYID));
		city.setCityName(obj.optString(CITYNAME));
		city.setEngName(obj.optString(ENGNAME));
		city.setParentID(obj.optString(PARENTID));
		city.setWeatherID(obj.optString(WEATHERID));
		
		city.setDebug(obj.optString(DEBUG));
		// 为了适配 北 上 天 重 地址
		if ("北京".equals(city.getCityName())) {
			city.setCityID("201");
		} else if ("上海".equals(city.getCityName())) {
			city.setCityID("2401");
		} else if ("天津".equals(city.getCityName())) {
			city.setCityID("2601");
		} else if ("重庆".equals(city.getCityName())) {
			city.setCityID("3101");
		}
		return city;
	}

}
