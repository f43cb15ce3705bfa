// 替身：环信 EaseMob SDK 的入口（本机无法获得该 SDK）
package com.easemob.chat;

import android.content.Context;

public class EMChat {
    private static final EMChat sInstance = new EMChat();

    public static EMChat getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        EMChatManager.getInstance().init(context);
    }

    public void setDebugMode(boolean debug) {
        EMChatManager.getInstance().debug = debug;
    }
}
