/*
 * Wraps one shared location client. The first getInstance call builds it with battery-saving mode,
 * bd09ll coordinates, GPS, address and device direction, and registers this object for its fixes;
 * later calls ignore their argument. start or onStart begins locating, and onStop stops it. Each
 * fix arrives in onReceiveLocation, which passes the coordinates and address to the listener or
 * reports a failure.
 */
package com.drarono.partner.tool;

import android.app.Application;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位工具类
 *
 */
public class EasyLocationUtil implements BDLocationListener {
	
	private static EasyLocationUtil mLocationUtil;
	
	private LocationClient mLocationClient;
	
	/**
	 * Holds one listener at a time; setting a new one replaces the old. Fixes that arrive while it
	 * is null are dropped.
	 */
	private OnEasyLocationListener mThirdPartyLocationListener;

	private EasyLocationUtil(Application app) {
		mLocationClient = new LocationClient(app);
		mLocationClient.setLocOption(options());
		mLocationClient.registerLocationListener(this);
	}
	
	public static EasyLocationUtil getInstance(Application app) {
		if (mLocationUtil == null) {
			synchronized (EasyLocationUtil.class) {
				if (mLocationUtil == null) {
					mLocationUtil = new EasyLocationUtil(app);
				}
			}
		}
		return mLocationUtil;
	}

	public void setOnThirdPartyLocationListener(OnEasyLocationListener listener) {
		mThirdPartyLocationListener = listener;
	}
	
	public void start() {
		if (mLocationClient != null) {
			mLocationClient.start();
		}
	}
	
	/**
	 * Does the same as start; it pairs with onStop for lifecycle calls.
	 */
	public void onStart() {
		if (mLocationClient != null) {
			mLocationClient.start();
		}
	}
	
	public void onStop() {
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
	}
	
	/**
	 * Default: GPS CoorType_Bd09ll
	 * @return
	 */
	private LocationClientOption options() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);//设置定位模式
		option.setCoorType("bd09ll");//返回的定位结果是百度经纬度
		option.setOpenGps(true); //Open gps
		option.setIsNeedAddress(true); //Need address
		option.setNeedDeviceDirect(true); //Need device direction
		return option;
	}

	@Override
	public void onReceiveLocation(BDLocation loc) {
		if (mThirdPartyLocationListener != null) {
			// Only GPS, network, offline and cached fix types count as success. Any other type, or
			// a null location, goes to onLocationFailed.
			if (loc == null || !isValidFix(loc.getLocType())) {
				mThirdPartyLocationListener.onLocationFailed();
			} else {
				double longitude = loc.getLongitude();
				double latitude = loc.getLatitude();
				String addrStr = loc.getAddrStr();
				if(addrStr == null) {
					addrStr = "";
				}
				// Longitude comes before latitude here. The province argument is always an empty
				// string, and a missing address is also sent as an empty string.
				mThirdPartyLocationListener.onLocationSuccess(longitude, latitude, "", addrStr);
			}
		}
	}
	
	private static boolean isValidFix(int type) {
		return type == BDLocation.TypeGpsLocation
				|| type == BDLocation.TypeNetWorkLocation
				|| type == BDLocation.TypeOffLineLocation
				|| type == BDLocation.TypeCacheLocation;
	}
	
	public interface OnEasyLocationListener {
		
		public void onLocationSuccess(double lng, double lat, String province, String address);
		
		public void onLocationFailed();
		
	}

}
