// 替身：友盟推送 SDK 的 UmengRegistrar（本机无法获得该 SDK）
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {
    public static String getRegistrationId(Context context) {
        return PushAgent.getInstance(context).getRegistrationId();
    }
}
