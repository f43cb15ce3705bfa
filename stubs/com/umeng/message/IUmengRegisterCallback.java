// 替身：友盟推送 SDK 的注册回调（本机无法获得该 SDK）
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onRegistered(String registrationId);
}
