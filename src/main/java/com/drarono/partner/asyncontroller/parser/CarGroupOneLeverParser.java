/*
 * Flattens a car-group JSON response into one list of CarSummary rows. Each entry of the top-level
 * "data" array holds a "CarGroup" object, and its "Name" is copied onto every car in that group's
 * "CarList", so groups become a shared field instead of a nesting level.
 */
package com.drarono.partner.asyncontroller.parser;

import com.drarono.partner.db.model.CarSummary;
import com.drarono.partner.model.CarGroup;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 汽车品牌的车系一级级数据解析
 */
public class CarGroupOneLeverParser implements JsonParser<ArrayList<CarSummary>>{

	@Override
	public  ArrayList<CarSummary> parseJsonToResult(String json) throws Exception {
		ArrayList<CarSummary> carGrouplist = new ArrayList<CarSummary>();
		JSONObject obj = new JSONObject(json);
		// If "data" is missing or not an array, optJSONArray yields null and the next line throws
		// a NullPointerException out of this method.
		JSONArray jsonarray = obj.optJSONArray("data");
		int length = jsonarray.length();
		for (int i=0;i<length;i++){
			CarGroup carGroupBean = new CarGroup();
			JSONObject json1 = jsonarray.optJSONObject(i);
			// An entry without a "CarGroup" object, or a group without a "CarList" array, likewise
			// ends the whole parse with an exception.
			json1 = json1.optJSONObject("CarGroup");
			//解析表头
			String name_displacement = json1.optString("Name");
			carGroupBean.setName_displacement(name_displacement);
			JSONArray jsonarrayCarList = json1.optJSONArray("CarList");
			int lengthCarList= jsonarrayCarList.length();
			for (int j=0;j<lengthCarList;j++){
				CarSummary car = new CarSummary();
				JSONObject jsonCar = jsonarrayCarList.optJSONObject(j);

				// Every car in a group gets the same group name, so the flat list still records
				// which header each row came from.
				car.setmGroupName(name_displacement);
				// optString returns "" for a missing key, so absent fields become empty strings,
				// not null.
				car.setCar_ID(jsonCar.optString("CarId"));
				car.setCar_Name(jsonCar.optString("Name"));
				car.setCar_YearType(jsonCar.optString("Year"));
				car.setMinPrice(jsonCar.optString("MinPrice"));
				car.setReferPrice(jsonCar.optString("ReferPrice"));
				car.setUnderPan_TransmissionType(jsonCar.optString("Trans"));

				car.setmSaleState(jsonCar.optString("SaleState"));
				car.setmIsSupport(jsonCar.optString("IsSupport"));

				carGrouplist.add(car);
			}

		}
		return  carGrouplist;
	}

}
