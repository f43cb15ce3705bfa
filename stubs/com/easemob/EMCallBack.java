// 替身：环信 EaseMob SDK 的回调（本机无法获得该 SDK）
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
