package com.drarono.partner.tool.chattool;

import com.drarono.partner.chatlib.ChatInterface;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

/**
 * 环信聊天工具类
 */
public class ChatTool {

    /**
     * 登录环信；回调在 SDK 的后台线程
     */
    public static void loginUser(String user, String pwd, final ChatInterface.OnLoginListener listener) {
        EMChatManager.getInstance().login(user, pwd, new EMCallBack() {
            @Override
            public void onSuccess() {
                listener.onSuccess();
            }

            @Override
            public void onError(int code, String message) {
                listener.onError();
            }

            @Override
            public void onProgress(int progress, String status) {
                listener.onProgress();
            }
        });
    }
}
