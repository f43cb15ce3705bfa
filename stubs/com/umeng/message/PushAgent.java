// 替身：友盟推送 SDK 的 PushAgent（本机无法获得该 SDK）。
// 注册时生成设备 token，保存别名、开关与免打扰时段；deliver/click 模拟推送服务送达与用户点击通知。
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class PushAgent {
    private static PushAgent sInstance;
    private final Context mContext;
    private final SharedPreferences mSp;
    private UmengMessageHandler mMessageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler mClickHandler = new UmengNotificationClickHandler();

    private PushAgent(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mSp = mContext.getSharedPreferences("umeng_push_stub", Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new PushAgent(context);
        }
        return sInstance;
    }

    public void setDebugMode(boolean debug) {
    }

    public void onAppStart() {
    }

    /** The first registration finishes later, as the service's would, and then calls back. */
    public void enable(final IUmengRegisterCallback callback) {
        mSp.edit().putBoolean("enabled", true).commit();
        if (isRegistered()) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String token = (UUID.randomUUID().toString() + UUID.randomUUID()).replace("-", "").substring(0, 44);
                mSp.edit().putString("token", token).commit();
                if (callback != null) {
                    callback.onRegistered(token);
                }
            }
        });
    }

    public void disable(IUmengUnregisterCallback callback) {
        mSp.edit().putBoolean("enabled", false).commit();
        if (callback != null) {
            callback.onUnregistered(getRegistrationId());
        }
    }

    public boolean isEnabled() {
        return mSp.getBoolean("enabled", false);
    }

    public boolean isRegistered() {
        return getRegistrationId().length() > 0;
    }

    public String getRegistrationId() {
        return mSp.getString("token", "");
    }

    public void setMergeNotificaiton(boolean merge) {
        mSp.edit().putBoolean("merge", merge).commit();
    }

    public boolean isMergeNotification() {
        return mSp.getBoolean("merge", true);
    }

    /** 免打扰时段，起止相同表示关闭 */
    public void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute) {
        mSp.edit().putInt("quiet_start", startHour * 60 + startMinute).putInt("quiet_end", endHour * 60 + endMinute).commit();
    }

    public boolean isQuietNow() {
        int start = mSp.getInt("quiet_start", 0), end = mSp.getInt("quiet_end", 0);
        Calendar c = Calendar.getInstance();
        int now = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        return start < end ? now >= start && now < end : start > end && (now >= start || now < end);
    }

    public boolean addAlias(String alias, String type) throws Exception {
        return changeAlias(alias, type, true);
    }

    public boolean removeAlias(String alias, String type) throws Exception {
        return changeAlias(alias, type, false);
    }

    private synchronized boolean changeAlias(String alias, String type, boolean add) {
        if (!isRegistered() || alias == null || type == null) {
            return false;
        }
        Set<String> set = new HashSet<String>(mSp.getStringSet("aliases", new HashSet<String>()));
        if (add) {
            set.add(type + ":" + alias);
        } else {
            set.remove(type + ":" + alias);
        }
        return mSp.edit().putStringSet("aliases", set).commit();
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        mMessageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        mClickHandler = handler;
    }

    /** 推送服务送达一条消息：推送开启时交给消息处理者，返回是否送达 */
    public boolean deliver(UMessage msg) {
        if (!isEnabled()) {
            return false;
        }
        mMessageHandler.handleMessage(mContext, msg);
        return true;
    }

    /** 用户点击了该消息的通知 */
    public void click(UMessage msg) {
        mClickHandler.handleMessage(mContext, msg);
    }
}
