package com.drarono.partner.chatlib;

import android.content.Context;

import com.drarono.partner.model.chat.ChatUser;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;

import java.util.Map;

/**
 * 环信 SDK 的帮助类：初始化 SDK，保存聊天账号、密码与联系人，退出登录
 */
public class DraroNoPartnerHXSDKHelper {

    private DraroNoPartnerHXSDKModel hxModel;
    private String hxId;
    private String password;
    private Map<String, ChatUser> contactList;

    public synchronized void onInit(Context context) {
        hxModel = new DraroNoPartnerHXSDKModel(context);
        EMChat.getInstance().init(context);
        EMChat.getInstance().setDebugMode(hxModel.isDebugMode());
    }

    public Map<String, ChatUser> getContactList() {
        if (contactList == null && hxModel != null) {
            contactList = hxModel.getContactList();
        }
        return contactList;
    }

    public void setContactList(Map<String, ChatUser> contactList) {
        this.contactList = contactList;
    }

    public String getHXId() {
        if (hxId == null && hxModel != null) {
            hxId = hxModel.getHXId();
        }
        return hxId;
    }

    public void setHXId(String hxId) {
        if (hxId != null && hxModel != null && hxModel.saveHXId(hxId)) {
            this.hxId = hxId;
        }
    }

    public String getPassword() {
        if (password == null && hxModel != null) {
            password = hxModel.getPwd();
        }
        return password;
    }

    public void setPassword(String password) {
        if (hxModel != null && hxModel.savePassword(password)) {
            this.password = password;
        }
    }

    /**
     * 退出环信：清掉密码和内存中的联系人
     */
    public void logout(final EMCallBack callback) {
        setPassword(null);
        EMChatManager.getInstance().logout(new EMCallBack() {
            @Override
            public void onSuccess() {
                setContactList(null);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }
        });
    }
}
