// 替身：百度地图 SDK（本机无法获得该 SDK），只保存状态，供 EasyBaiduMapUtil 编译运行
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapPoi {
    String name;
    LatLng position;

    public String getName() {
        return name;
    }

    public LatLng getPosition() {
        return position;
    }
}
