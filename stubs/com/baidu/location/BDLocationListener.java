// 替身：百度定位 SDK 的定位监听（本机无法获得该 SDK）
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
