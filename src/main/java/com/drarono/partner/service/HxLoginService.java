package com.drarono.partner.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.drarono.partner.DraroNoPartnerApplication;
import com.drarono.partner.chatlib.ChatInterface;
import com.drarono.partner.event.MessageEvent;
import com.drarono.partner.tool.chattool.ChatTool;
import com.drarono.partner.tool.preferencetool.UserPreferenceUtils;

import de.greenrobot.event.EventBus;

/**
 * 环信登录
 */
public class HxLoginService extends Service {

    /** 失败后重试前等待的时间 */
    private static final long RETRY_DELAY = 30 * 1000;
    private final Handler mHandler = new Handler();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String hxUserName = UserPreferenceUtils.getHxUserId();
        if (!TextUtils.isEmpty(hxUserName) && !UserPreferenceUtils.getHxIsLogin()) {
            huanXinLogin(hxUserName, hxUserName);
        }
    }

    /**
     * 环信登录,失败时稍后重试
     *
     * @param hxUserName
     * @param hxPassword
     */
    private void huanXinLogin(final String hxUserName, final String hxPassword) {
        ChatTool.loginUser(hxUserName, hxPassword, new ChatInterface.OnLoginListener() {
            @Override
            public void onProgress() {

            }

            @Override
            public void onSuccess() {
                DraroNoPartnerApplication.getInstance().setChatUserName(hxUserName);
                DraroNoPartnerApplication.getInstance().setChatPassword(hxPassword);
                UserPreferenceUtils.putHxIsLogin(true);

                MessageEvent event = new MessageEvent();
                event.type = 5;
                EventBus.getDefault().postSticky(event);

            }

            @Override
            public void onError() {
                UserPreferenceUtils.putHxIsLogin(false);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        huanXinLogin(hxUserName, hxPassword);
                    }
                }, RETRY_DELAY);
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return Service.START_NOT_STICKY;
    }
}
