/*
 * Packages device identifiers read from DeviceInfoUtils with a batch of tab usage records;
 * platform is always set to 1.
 */
package com.drarono.partner.model;

import com.drarono.partner.tool.DeviceInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class AnalysisTabLife {

	public String deviceId;
	public int platform;
	public String simNumber;

	public String serialNumber;
	public String androidId;
	public ArrayList<AnalysisTabLifeModel> List;

	public AnalysisTabLife(List<AnalysisTabLifeModel> list) {
		deviceId = DeviceInfoUtils.getInstance().getDeviceId();
		platform = 1;
		simNumber = DeviceInfoUtils.getInstance().getSimSerialNumber();
		serialNumber = DeviceInfoUtils.getInstance().getSerialNumber();
		androidId = DeviceInfoUtils.getInstance().getANDROID_ID();
		// Copies into a new list, so later changes to the caller's list don't alter this batch; a
		// null argument throws NullPointerException.
		List = new ArrayList<AnalysisTabLifeModel>();
		List.addAll(list);
	}
}
