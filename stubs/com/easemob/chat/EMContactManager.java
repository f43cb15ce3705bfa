// 替身：环信 EaseMob SDK 的联系人管理（本机无法获得该 SDK）：按登录的聊天账号在本机保存好友、邀请与黑名单，
// 邀请、同意、删除经聊天中转以控制消息告知对方
package com.easemob.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EMContactManager {
    private static EMContactManager sInstance;

    public static synchronized EMContactManager getInstance() {
        if (sInstance == null) {
            sInstance = new EMContactManager();
        }
        return sInstance;
    }

    public void addContact(String username, String reason) throws EaseMobException {
        EMChatManager.getInstance().sendControl(username, "invite");
        change("invited", username, true);
    }

    public void deleteContact(String username) throws EaseMobException {
        change("contacts", username, false);
        EMChatManager.getInstance().sendControl(username, "delete");
    }

    public List<String> getContactUserNames() throws EaseMobException {
        return new ArrayList<String>(get("contacts"));
    }

    public List<String> getBlackListUsernamesFromServer() throws EaseMobException {
        return new ArrayList<String>(get("blacklist"));
    }

    public void saveBlackList(List<String> blackList) {
        try {
            prefs().edit().putStringSet("blacklist", new HashSet<String>(blackList)).commit();
        } catch (EaseMobException e) {
            e.printStackTrace();
        }
    }

    void acceptInvitation(String username) throws EaseMobException {
        EMChatManager.getInstance().sendControl(username, "accept");
        change("invitations", username, false);
        change("contacts", username, true);
    }

    /** 收到对方经中转发来的联系人控制消息 */
    void onRemote(String from, String action) throws EaseMobException {
        if ("invite".equals(action)) {
            change("invitations", from, true);
        } else if ("accept".equals(action)) {
            change("invited", from, false);
            change("contacts", from, true);
        } else if ("delete".equals(action)) {
            change("contacts", from, false);
        }
    }

    private SharedPreferences prefs() throws EaseMobException {
        EMChatManager cm = EMChatManager.getInstance();
        String user = cm.getCurrentUser();
        if (user == null || cm.context == null) {
            throw new EaseMobException("not logged in");
        }
        return cm.context.getSharedPreferences("easemob_contacts_" + user, Context.MODE_PRIVATE);
    }

    private Set<String> get(String key) throws EaseMobException {
        return new HashSet<String>(prefs().getStringSet(key, new HashSet<String>()));
    }

    private synchronized void change(String key, String username, boolean add) throws EaseMobException {
        Set<String> set = get(key);
        if (add ? set.add(username) : set.remove(username)) {
            prefs().edit().putStringSet(key, set).commit();
        }
    }
}
