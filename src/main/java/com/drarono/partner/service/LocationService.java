package com.drarono.partner.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.drarono.partner.DraroNoPartnerApplication;
import com.drarono.partner.asyncontroller.ControlBack;
import com.drarono.partner.asyncontroller.LocationController;
import com.drarono.partner.model.NetResult;
import com.drarono.partner.tool.EasyLocationUtil;
import com.drarono.partner.tool.Logger;
import com.drarono.partner.tool.NetUtil;
import com.drarono.partner.tool.preferencetool.UserPreferenceUtils;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 定位服务 - 定时上传经纬度
 */
public class LocationService extends Service implements EasyLocationUtil.OnEasyLocationListener {

    private LocationService instance;
    private Timer mUploadTimerTask;
    private EasyLocationUtil mLoc;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private class UploadTimerTask extends TimerTask {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(-1);
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (NetUtil.isCheckNet(instance)) {
                mLoc.setOnThirdPartyLocationListener(LocationService.this);
                mLoc.start();
            }

        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        if (mUploadTimerTask == null) {
            mUploadTimerTask = new Timer();
        }
        mLoc = EasyLocationUtil.getInstance(DraroNoPartnerApplication.getInstance());
        mLoc.setOnThirdPartyLocationListener(this);
    }

    /**
     * 停止定时器
     */
    public void stopRefresh() {
        if (mUploadTimerTask != null) {
            mUploadTimerTask.cancel();
            mUploadTimerTask = null;
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopRefresh();
        mUploadTimerTask = new Timer();
        mUploadTimerTask.schedule(new UploadTimerTask(), 1 * 1000, 120 * 60 * 1000);
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopRefresh();
    }

    private class DataCallBack extends ControlBack<NetResult> {
        private int mCommentType = -1;

        @Override
        public void onSuccess(NetResult result) {
            Logger.e("Service" ,"Success");
        }

        @Override
        public void onFailure(Throwable error) {
        }
    }

    private void uploadLocation() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("sessionid", UserPreferenceUtils.getSessionId());
        hashMap.put("lng", UserPreferenceUtils.getLng());
        hashMap.put("lat", UserPreferenceUtils.getLat());
        hashMap.put("uid", UserPreferenceUtils.getUid());
        LocationController.uploadData(new DataCallBack(), hashMap);
    }

    @Override
    public void onLocationSuccess(double longitude, double latitude, String cityName, String address) {
        UserPreferenceUtils.putLat(latitude + "");
        UserPreferenceUtils.putLng(longitude + "");
        Logger.e("LocationService", "latitude" + latitude);
        uploadLocation();
    }

    @Override
    public void onLocationFailed() {
    }
}
