// 替身：百度地图 SDK（本机无法获得该 SDK），只保存状态，供 EasyBaiduMapUtil 编译运行
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<Overlay> mOverlays = new ArrayList<Overlay>();
    private OnMapClickListener mMapClickListener;
    private OnMarkerClickListener mMarkerClickListener;
    private InfoWindow mInfoWindow;
    private boolean mMyLocationEnabled;
    private MyLocationData mMyLocation;
    private LatLng mCenter = new LatLng(39.915, 116.404);
    private float mZoom = 12f;

    public void setOnMapClickListener(OnMapClickListener l) {
        mMapClickListener = l;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener l) {
        mMarkerClickListener = l;
    }

    public void showInfoWindow(InfoWindow w) {
        mInfoWindow = w;
    }

    public void hideInfoWindow() {
        mInfoWindow = null;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        mMyLocation = data;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay o = options.createOverlay();
        o.map = this;
        mOverlays.add(o);
        return o;
    }

    void removeOverlay(Overlay o) {
        mOverlays.remove(o);
    }

    public void clear() {
        mOverlays.clear();
        mInfoWindow = null;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.target != null) {
            mCenter = update.target;
        }
        if (update.zoom != null) {
            mZoom = update.zoom;
        }
    }
}
