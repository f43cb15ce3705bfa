package com.drarono.partner.service;

import android.app.Service;
import android.content.AsyncQueryHandler;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.drarono.partner.asyncontroller.ContactListController;
import com.drarono.partner.asyncontroller.ControlBack;
import com.drarono.partner.db.model.AddressListModel;
import com.drarono.partner.event.MessageEvent;
import com.drarono.partner.model.FriendListModel;
import com.drarono.partner.model.NetResult;
import com.drarono.partner.tool.preferencetool.UserPreferenceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 消息数
 */
public class ApplyAndNotifyService extends Service {
    private ApplyAndNotifyService instance;

    private Timer mUploadTimerTask;
    private Map<Integer, AddressListModel> mContactIdMap = null;
    private AsyncQueryHandler asyncQuery;
    private ArrayList<AddressListModel> mList;
    private boolean isTest = false;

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
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        if (mUploadTimerTask == null) {
            mUploadTimerTask = new Timer();
        }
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


    // 每小时执行一次
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopRefresh();
        mUploadTimerTask = new Timer();
        mUploadTimerTask.schedule(new UploadTimerTask(), 1 * 1000, 1 * 60 * 60 * 1000);
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopRefresh();
    }

    private class DataCallBack extends ControlBack<FriendListModel> {
        @Override
        public void onSuccess(NetResult<FriendListModel> result) {
            if (result.data != null && !TextUtils.isEmpty(result.data.notice_count)) {
                MessageEvent mMessageEvent = new MessageEvent();
                mMessageEvent.mAddressListMessageCount = result.data.notice_count;
                mMessageEvent.type = 1;
                EventBus.getDefault().postSticky(mMessageEvent);
            }

        }

        @Override
        public void onFailure(Throwable error) {

        }
    }

    private void getApplyAndnotifyService() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("sessionid", UserPreferenceUtils.getSessionId());
        hashMap.put("uid", UserPreferenceUtils.getUid());
        if (isTest) {
            hashMap.put("uid", "3");
        }
        ContactListController.getContactList(new DataCallBack(), hashMap);
    }
}
