/*
 * Supplies this app's settings and contact storage to the chat SDK layer by extending
 * DefaultHXSDKModel. It turns off the SDK roster, forces debug mode, and reads and writes contacts
 * through a ChatUserDao built from the same Context.
 */
package com.drarono.partner.chatlib;

import android.content.Context;

import com.drarono.partner.chatlib.lib.DefaultHXSDKModel;
import com.drarono.partner.db.dao.chat.ChatUserDao;
import com.drarono.partner.model.chat.ChatUser;

import java.util.List;
import java.util.Map;

/**
 * 本应用的HXSDKModel实现，提供app的数据，例如联系人列表、设置等
 */
public class DraroNoPartnerHXSDKModel extends DefaultHXSDKModel {

    private ChatUserDao dao;
    public DraroNoPartnerHXSDKModel(Context ctx) {
        super(ctx);
        dao = new ChatUserDao(ctx);
    }
    
    @Override
    public boolean getUseHXRoster() {
        // 是否使用环信的好友关系
        return false;
    }
    
    @Override
    public boolean isDebugMode() {
        return true;
    }
    
    /**
     * Always returns true, so callers learn nothing about how the DAO call went.
     */
    public boolean saveContactList(List<ChatUser> contactList) {
        dao.saveContactList(contactList);
        return true;
    }
    
    public Map<String, ChatUser> getContactList() {
        Map<String, ChatUser> chatUsers = dao.getContactList();
        return chatUsers;
    }
    
    @Override
    public String getAppProcessName() {
        return context.getPackageName();
    }
}
