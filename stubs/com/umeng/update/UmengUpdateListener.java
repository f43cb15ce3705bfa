// 替身：友盟自动更新 SDK 的监听（本机无法获得该 SDK）
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
