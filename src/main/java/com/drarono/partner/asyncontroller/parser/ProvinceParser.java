/*
 * Builds a city picker list from a JSON response, with the user's current city put first as a "#"
 * entry. getCityID matches the stored "currentcity" preference against ReadCity's full list,
 * writes the matched name back, and paser2Object stores the resulting ID under "currentcityid". It
 * then parses "CityValueSet"."CityItem", which may be an array or a single object.
 */
package com.drarono.partner.asyncontroller.parser;

import android.text.TextUtils;

import com.drarono.partner.model.City;
import com.drarono.partner.model.Province;
import com.drarono.partner.tool.Logger;
import com.drarono.partner.tool.ReadCity;
import com.drarono.partner.tool.preferencetool.PreferenceTool;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProvinceParser {
	private String json = "";
	private String TAG = "ProvinceParser";

	public ProvinceParser(String json) {
		this.json = json;
	}

	/**
	 * 默认定位城市北京
	 */
	private String getCityID() {
		String CITY = "北京市";
		// Defaults to "北京市" when no city has been stored yet.
		String locationNme = PreferenceTool.get("currentcity", CITY);

		ArrayList<City> mList = ReadCity.returnAllCities();
		String cityName;
		String cityID;
		for (City city : mList) {
			cityID = city.getCityID();
			cityName = city.getCityName();

			// Substring match: a stored "北京市" contains "北京", so the first city in list order whose
			// name appears in the stored value wins, and the bare name replaces it in the
			// preference.
			if (locationNme.contains(cityName)) {
				PreferenceTool.put("currentcity", cityName);
				PreferenceTool.commit();
				return cityID;
			}
			// Each city that does not match resets the preference to "北京". A later match
			// overwrites this, but if nothing matches the stored city stays "北京" for the next
			// call.
			CITY = "北京";
			PreferenceTool.put("currentcity", CITY);
			PreferenceTool.commit();
		}

		// Reached when no city matches or the list is empty.
		cityID = "201";
		return cityID;
	}

	/**
	 * JSON解析
	 */
	public ArrayList<Province> paser2Object() {
		ArrayList<Province> list = new ArrayList<Province>();

		// 添加当前城市
		Province myloc = new Province();
		// The location entry is marked with provinceCode "#", while parsed entries take their code
		// from "Memo1".
		myloc.provinceCode = "#";
		String cityId = getCityID();
		PreferenceTool.put("currentcityid", cityId);
		PreferenceTool.commit();
		if(TextUtils.equals(cityId,"201")){
			myloc.setProvinceName("北京");
			myloc.setProvinceId("201");
		}else{
			// This reads back the name getCityID just stored, which is the matched city's name.
			myloc.setProvinceName(PreferenceTool.get("currentcity", "北京"));
			myloc.setProvinceId(cityId);
		}
		list.add(myloc);

		try {
			JSONObject jObj = new JSONObject(json);
			if (jObj != null) {
				try {
					// getJSONArray throws when "CityItem" is a single object rather than an array,
					// and the inner catch then reads it as one entry.
					JSONArray	jArr = jObj.getJSONObject("CityValueSet").getJSONArray("CityItem");
					if (jArr.length() > 0) {
						for (int i = 0; i < jArr.length(); i++) {
							JSONObject jsonobj = jArr.getJSONObject(i);
							Province province = createProvince(jsonobj);
							// createProvince never returns null, and the "0" test sees the ID
							// after the municipality override.
							if (province != null && !province.getProvinceId().equals("0")) {
								list.add(province);
							}
						}
					}
				} catch (Exception e) {
					// This single-entry path adds the province without the "0" check. If it also
					// fails, the outer catch returns null and the location entry is lost as well.
					JSONObject	jO = jObj.getJSONObject("CityValueSet").getJSONObject("CityItem");
					Province pro = createProvince(jO);
					list.add(pro);
				}


			}
		} catch (Exception e) {
			Logger.e(TAG, "error :" + e.toString());
			list = null;
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 创建城市对象
	 */
	private Province createProvince(JSONObject obj) {
		Province province = new Province();
		province.setProvinceId(obj.optString("CityId"));
		province.setProvinceName(obj.optString("CityName"));
		// Memo1 fills provinceCode, the same field that marks the location entry with "#".
		province.provinceCode = obj.optString("Memo1");

		// 为了适配 北 上 天 重 地址
		if ("北京".equals(province.getProvinceName())) {
			province.setProvinceId("201");
		} else if ("上海".equals(province.getProvinceName())) {
			province.setProvinceId("2401");
		} else if ("天津".equals(province.getProvinceName())) {
			province.setProvinceId("2601");
		} else if ("重庆".equals(province.getProvinceName())) {
			province.setProvinceId("3101");
		}
		return province;
	}


}
