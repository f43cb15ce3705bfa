package com.drarono.partner.chatlib.lib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * HXSDKModel 的默认实现：记住当前聊天账号和密码，子类提供 app 的设置
 */
public class DefaultHXSDKModel {
    private static final String PREF_USERNAME = "username";
    private static final String PREF_PWD = "pwd";

    protected Context context;

    public DefaultHXSDKModel(Context ctx) {
        context = ctx;
    }

    /**
     * 是否使用环信的好友关系
     */
    public boolean getUseHXRoster() {
        return true;
    }

    public boolean isDebugMode() {
        return false;
    }

    /**
     * app 进程名，默认 null
     */
    public String getAppProcessName() {
        return null;
    }

    public boolean saveHXId(String hxId) {
        return prefs().edit().putString(PREF_USERNAME, hxId).commit();
    }

    public String getHXId() {
        return prefs().getString(PREF_USERNAME, null);
    }

    public boolean savePassword(String pwd) {
        return prefs().edit().putString(PREF_PWD, pwd).commit();
    }

    public String getPwd() {
        return prefs().getString(PREF_PWD, null);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("hxsdk_model", Context.MODE_PRIVATE);
    }
}
