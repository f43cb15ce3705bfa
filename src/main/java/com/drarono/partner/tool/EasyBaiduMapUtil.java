/*
 * Wraps the map of one MapView. The constructor makes this object the map's click and marker-click
 * listener and turns on the zoom buttons. The public methods then add icon markers, show info
 * windows, move or zoom the camera, and clear overlays. Route search needs initRoutePlanSearch
 * first, which creates the search client and registers this object for its results. drivingSearch
 * then asks for a time-first driving plan, and onGetDrivingRouteResult passes the result, or null
 * when the search failed, to the caller's listener. addDrivingRouteOverlay draws the first route
 * of such a result, and onDestroy releases the search client.
 */
package com.drarono.partner.tool;

import android.graphics.Bitmap;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;

/**
 * 百度地图工具类<br>
 * 调用Baidu地图相关接口
 * 
 */
public class EasyBaiduMapUtil implements OnGetRoutePlanResultListener, BaiduMap.OnMapClickListener, BaiduMap.OnMarkerClickListener {

	/**
	 * 驾车路线查询
	 */
    private RoutePlanSearch mSearch;
    /**
     * 驾车路线查询完成的回调
     */
    private OnEasyGetDrivingRouteResultListener mEasyGetDrivingRouteResultListener;
    /**
     *公交换乘路线查询完成的回调
     */
	private OnEasyGetTransitRouteResultListener mEasyGetTransitRouteResultListener;
    /**
     * 步行路线查询完成的回调
     */
	private OnEasyGetWalkingRouteResultListener mEasyGetWalkingRouteResultListener;
	/**
	 * 地图监听回调
	 */
	private OnEasyMapClickListener mEasyMapClickListener;
	/**
	 * Marker点击的监听回调
	 */
	private OnEasyMarkerClickListener mEasyMarkerClickListener;
	
	/**
	 * Set only when the constructor gets a non-null view; mBaiduMap is that view's map and stays
	 * null in the same case.
	 */
	private MapView mMapView;
	
	private BaiduMap mBaiduMap;

    /**
     * Holds the overlay drawn by the latest addDrivingRouteOverlay call; neither clear nor
     * clearRouteLine resets it.
     */
    OverlayManager mRouteOverlay = null;

    /**
     * Holds the first route line of the last drawn result; initRoutePlanSearch and clearRouteLine
     * set it back to null.
     */
    private RouteLine mRoute;

	/**
	 * With a null view nothing is set up and no listener is registered; otherwise map taps and
	 * marker taps come here and are forwarded to the caller's listeners.
	 */
	public EasyBaiduMapUtil(MapView mapView) {
		if (mapView != null) {
			mMapView = mapView;
			mBaiduMap = mMapView.getMap();
			
	        mBaiduMap.setOnMapClickListener(this);
	        mBaiduMap.setOnMarkerClickListener(this);
	        
	        showZoomControls();
		}
	}
	
    /**
     *显示缩放按钮
     */
    private void showZoomControls() {
    	mMapView.showZoomControls(true);
    }
    
    /**
     * 设置查询路线规划的回调
     * @param listener
     */
    public void setOnEasyGetDrivingRouteResultListener(OnEasyGetDrivingRouteResultListener listener) {
		mEasyGetDrivingRouteResultListener = listener;
	}

    /**
     * 路线规划结果接口<br>
     * 代表驾车类型
     */
    public interface OnEasyGetDrivingRouteResultListener {
    	/**
    	 * Receives null when the result is null or carries any error code, ambiguous addresses
    	 * included; otherwise it gets the full result, whose route lines addDrivingRouteOverlay
    	 * can draw.
    	 */
    	void onEasyGetDrivingRouteResult(DrivingRouteResult result);
    }

    /**
     * 设置查询路线规划的回调
     * @param listener
     */
    public void setOnEasyGetTransitRouteResultListener(OnEasyGetTransitRouteResultListener listener) {
    	mEasyGetTransitRouteResultListener = listener;
	}

    /**
     * 路线规划结果接口<br>
     * 代表公交换乘类型
     */
    public interface OnEasyGetTransitRouteResultListener {
    	/**
    	 * Receives null when the search failed, otherwise the result as delivered.
    	 */
    	void onEasyGetTransitRouteResult(TransitRouteResult result);
    }

    /**
     *设置步行路线规划的回调
     * @param listener
     */
    public void setOnEasyGetWalkingRouteResultListener(OnEasyGetWalkingRouteResultListener listener) {
    	mEasyGetWalkingRouteResultListener = listener;
	}

    /**
     * 路线规划结果接口<br>
     * 代表步行类型
     */
    public interface OnEasyGetWalkingRouteResultListener {
    	void onEasyGetWalkingRouteResult(WalkingRouteResult result);
    }

  	/**
     * 设置点击地图的回调
     * @param listener
     */
    public void setOnEasyMapClickListener(OnEasyMapClickListener listener) {
		mEasyMapClickListener = listener;
	}

    /**
     * 地图单击时回调此接口
     */
	public interface OnEasyMapClickListener {

		/**
		 * Never called with null, because onMapClick drops null coordinates.
		 */
		void onEasyMapClick(LatLng latlng);
	}
	
    /**
     * 设置点击marker的回调
     * @param listener
     */
    public void setOnEasyMarkerClickListener(OnEasyMarkerClickListener listener) {
		mEasyMarkerClickListener = listener;
	}

    /**
     * Marker点击时回调此接口
     */
	public interface OnEasyMarkerClickListener {

		/**
		 * Stops being called once addDrivingRouteOverlay makes the route overlay the map's
		 * marker-click listener.
		 */
		void onMarkerClick(Marker marker);
	}

	/**
	 * Builds a new InfoWindow on every call; yOffset goes to the SDK unchanged as the vertical
	 * offset of the view from point.
	 */
	public void showInfoWindow(View view, LatLng point, int yOffset) {
		InfoWindow mInfoWindow;
		mInfoWindow = new InfoWindow(view, point, yOffset);
		mBaiduMap.showInfoWindow(mInfoWindow);
	}
	public void hideInfoWindow() {
		mBaiduMap.hideInfoWindow();
	}

	/**
	 * 设置是否显示定位图层
	 * @param enabled
	 */
	public void setMyLocationEnabled(boolean enabled) {
		mBaiduMap.setMyLocationEnabled(enabled);
	}
	
	/**
	 * 初始化我的位置
	 * @param lat - 维度
	 * @param lng - 经度
	 */
	public void initMyLocation(double lat, double lng) {
		try {
	    	// Sets the location-layer point first and then animates the camera to the same spot at
	    	// zoom level 14. Any exception, for example from a null map, is printed and swallowed.
	    	MyLocationData locData = new MyLocationData.Builder()
			                                   .latitude(lat)
			                                   .longitude(lng)
			                                   .build();
	    	mBaiduMap.setMyLocationData(locData);
	    	
	        //设置地图中心点以及地图缩放级别
	        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 14.0f);
	        animateMapStatus(msu);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 驾车查询
	 * @param startll - 起点
	 * @param endll - 终点
	 */
	public void drivingSearch(LatLng startll, LatLng endll) {
		// Wraps the coordinates as plan nodes. The answer arrives later through
		// onGetDrivingRouteResult, and nothing is sent unless initRoutePlanSearch has run.
		PlanNode stNode = PlanNode.withLocation(startll);
        PlanNode enNode = PlanNode.withLocation(endll);
        drivingSearch(stNode, enNode);
	}
	
	/**
	 * 添加覆盖物
	 * @param mLatLng - 坐标
	 * @param mZIndex - ZIndex
	 * @param mResId - 资源
	 */
	public void addOverlay(LatLng mLatLng, int mZIndex, int mResId) {
		// Adds a non-draggable marker at mLatLng with the drawable mResId as its icon, stacked by
		// mZIndex. A null position adds nothing, and any exception is printed, not thrown.
		try {
			if(mLatLng != null) {
				BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(mResId);
			    OverlayOptions option = 
			    		new MarkerOptions()
			    		    .position(mLatLng)
			    		    .icon(bitmap)
			    		    .draggable(false)
			    		    .zIndex(mZIndex);
			    addOverlay(option);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加覆盖物
	 * @param mLatLng - 坐标
	 * @param mZIndex - ZIndex
	 * @param mBitmap - 图片
	 */
	public void addOverlay(LatLng mLatLng, int mZIndex, Bitmap mBitmap) {
		// Works like the resource variant, but the icon comes from an in-memory bitmap.
		try {
			if(mLatLng != null) {
				BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(mBitmap);
			    OverlayOptions option = 
			    		new MarkerOptions()
			    		    .position(mLatLng)
			    		    .icon(bitmap)
			    		    .draggable(false)
			    		    .zIndex(mZIndex);
			    addOverlay(option);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清空Overlay
	 */
	public void clear() {
		// Removes every overlay on the map, markers and drawn routes alike; mRoute and
		// mRouteOverlay keep their values.
		try {
			if (mBaiduMap != null) {
				mBaiduMap.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 清空轨迹
	 */
    public void clearRouteLine() {
    	try {
    		// Unlike clear, it also forgets the stored route. The map clear still removes all
    		// overlays, not just the route.
    		mRoute = null;
    		if (mBaiduMap != null) {
    			mBaiduMap.clear();
    		}
    	} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
	/**
	 * 添加Overlay
	 * @param ops
	 */
	private void addOverlay(OverlayOptions ops) {
		// Both public addOverlay variants end here; when there is no map the options are dropped
		// without notice.
		if (mBaiduMap != null) {
			mBaiduMap.addOverlay(ops);
		}
	}
	
    /**
     * 以动画方式更新地图状态
     * @param update - 即将更新的地图状态描述
     */
	private void animateMapStatus(MapStatusUpdate update) {
		if (mBaiduMap != null) {
			mBaiduMap.animateMapStatus(update);
		}
	}

    /**
     * 设置地图新状态<br>
     * 此方法会主动停止之前设置的所有动画
     * @param update - 设置地图部分状态将要改变的描述
     */
	private void setMapStatus(MapStatusUpdate update) {
		// Applies the update at once instead of animating it.
		if (mBaiduMap != null) {
			mBaiduMap.setMapStatus(update);
		}
	}
	
    /**
     * 设置地图新状态<br>
     * @param ll - 地图中心点
     * @param level - 百度地图缩放级别
     */
    public void setMapStatus(LatLng ll, float level) {
    	// Despite the name, this moves the camera by animation. For example, (ll, 14f) gives the
    	// same camera move as initMyLocation but leaves the location point unchanged.
    	try {
            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(ll, level);
            animateMapStatus(msu);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * 设置地图新状态<br>
     * @param ll - 地图中心点
     */
    public void setMapStatus(LatLng ll) {
    	try {
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(ll);
            // Recenters and keeps the current zoom. It calls the map directly, so with a null map
            // the exception is caught and printed.
            mBaiduMap.animateMapStatus(update);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * 设置地图新状态<br>
     * @param level - 缩放级别
     */
    public void setMapStatus(float level) {
    	try {
            MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(level);
            // Of the public setMapStatus overloads, only this one applies the change instantly,
            // through the private setMapStatus; the current center is kept.
            setMapStatus(msu);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	/**
	 * 驾车路线查询
	 * @param stNode - 起点
	 * @param enNode - 终点
	 */
	private void drivingSearch(PlanNode stNode, PlanNode enNode) {
		try {
			// When initRoutePlanSearch has not run, mSearch is null and the request is dropped, so
			// no callback ever follows.
			if (mSearch != null) {
				 mSearch.drivingSearch((new DrivingRoutePlanOption())
	        		  .policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST)
	        		  .from(stNode)
	        		  .to(enNode)
					 );
			}
        } catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * 驾车查询结果回调
     */
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		try {
	        // A null result, or any code other than NO_ERROR, reports null to the listener and
	        // returns. The whole body sits in one try, so exceptions thrown by the listener are
	        // printed and swallowed.
	        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR ) {
				mEasyGetDrivingRouteResultListener.onEasyGetDrivingRouteResult(null);
				return;
	        }
	        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR){
	            //起终点或途经点地址有岐义
	        	mEasyGetDrivingRouteResultListener.onEasyGetDrivingRouteResult(null);
	            return;
	        } else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
	        	if( mEasyGetDrivingRouteResultListener != null) {
	        		mEasyGetDrivingRouteResultListener.onEasyGetDrivingRouteResult(result);
	        	}
	        }
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * 公交换乘路线规划结果回调
     */
	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		// Applies the same checks as the driving callback, but only the success call is inside a
		// try block.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR ) {
			mEasyGetTransitRouteResultListener.onEasyGetTransitRouteResult(null);
			return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR){
            //起终点或途经点地址有岐义
        	mEasyGetTransitRouteResultListener.onEasyGetTransitRouteResult(null);
            return;
        } else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
        	if( mEasyGetTransitRouteResultListener != null) {
        		try {
					mEasyGetTransitRouteResultListener.onEasyGetTransitRouteResult(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
        	}
        }
	}

    /**
     * 步行路线规划结果回调
     */
	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		// Mirrors the transit callback for walking results.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR ) {
			mEasyGetWalkingRouteResultListener.onEasyGetWalkingRouteResult(null);
			return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR){
            //起终点或途经点地址有岐义
        	mEasyGetWalkingRouteResultListener.onEasyGetWalkingRouteResult(null);
            return;
        } else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
        	if( mEasyGetWalkingRouteResultListener != null) {
        		try {
					mEasyGetWalkingRouteResultListener.onEasyGetWalkingRouteResult(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
        	}
        }
	}

	@Override
	public void onMapClick(LatLng latlng) {
		if (mEasyMapClickListener != null && latlng != null) {
			mEasyMapClickListener.onEasyMapClick(latlng);
		}
	}

	@Override
	public boolean onMapPoiClick(MapPoi mpPoi) {
		// POI taps are not forwarded to any listener of this class.
		return false;
	}
	
	@Override
	public boolean onMarkerClick(Marker marker) {
		if (mEasyMarkerClickListener != null && marker != null) {
			mEasyMarkerClickListener.onMarkerClick(marker);
		}
		// Returns true whether or not a listener is set, marking the marker tap as handled.
		return true;
	}

	/**
	 * 初始化RoutePlanSearch
	 */
	public void initRoutePlanSearch() {
		// Must run before drivingSearch, which otherwise does nothing. It must also run before
		// onDestroy, which calls destroy on mSearch directly.
		mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);
        mRoute = null;
	}

	/**
	 * 结束RoutePlanSearch
	 */
	public void onDestroy() {
		mSearch.destroy();
	}
	
	
	/********************
	 * 自定义路线轨迹
	 ******************************/
   public void addDrivingRouteOverlay(DrivingRouteResult result) {
	   // Expects a successful result with at least one route line, as the listener gets on
	   // success; only the first route is stored and drawn. The overlay replaces this object as
	   // marker-click listener, so later marker taps no longer reach onMarkerClick here.
	   // zoomToSpan runs last and fits the camera to the drawn route.
	   mRoute = result.getRouteLines().get(0);
       DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaiduMap);
       mRouteOverlay  = overlay;
       mBaiduMap.setOnMarkerClickListener(overlay);
       overlay.setData(result.getRouteLines().get(0));
       overlay.addToMap();
       overlay.zoomToSpan();
   }

   /**
    * Overrides both the start and end marker getters to return null, leaving the choice of those
    * icons to the base overlay.
    */
   private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

       public MyDrivingRouteOverlay(BaiduMap baiduMap) {
           super(baiduMap);
       }

       @Override
       public BitmapDescriptor getStartMarker() {
           return null;
       }

       @Override
       public BitmapDescriptor getTerminalMarker() {
           return null;
       }
   }
}
