// 替身：友盟推送 SDK 的注销回调（本机无法获得该 SDK）
package com.umeng.message;

public interface IUmengUnregisterCallback {
    void onUnregistered(String registrationId);
}
