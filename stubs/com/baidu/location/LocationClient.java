// 替身：百度定位 SDK 的 LocationClient（本机无法获得该 SDK），作为一台“设备”：
// 每次 start 在主线程报告一次定位，坐标取字符串资源 location_lat/location_lng，没有时为北京（EasyLocationUtil 的默认点）
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final double DEFAULT_LAT = 39.943856, DEFAULT_LNG = 116.333195;
    private final Context mContext;
    private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    public LocationClient(Context context) {
        mContext = context;
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void start() {
        mStarted = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!mStarted) {
                    return;
                }
                BDLocation loc = new BDLocation();
                loc.setLocType(BDLocation.TypeGpsLocation);
                loc.setLatitude(setting("location_lat", DEFAULT_LAT));
                loc.setLongitude(setting("location_lng", DEFAULT_LNG));
                loc.setAddrStr(mOption.needAddress ? "" : null);
                for (BDLocationListener l : new ArrayList<BDLocationListener>(mListeners)) {
                    l.onReceiveLocation(loc);
                }
            }
        });
    }

    public void stop() {
        mStarted = false;
    }

    private double setting(String name, double def) {
        int id = mContext.getResources().getIdentifier(name, "string", mContext.getPackageName());
        try {
            return id != 0 ? Double.parseDouble(mContext.getString(id)) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
