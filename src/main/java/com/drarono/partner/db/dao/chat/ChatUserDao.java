package com.drarono.partner.db.dao.chat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.drarono.partner.db.dao.BaseDao;
import com.drarono.partner.model.chat.ChatUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天联系人，表 uers（DBOpenHelper 建表）
 */
public class ChatUserDao extends BaseDao {
    public static final String TABLE_NAME = "uers";

    public ChatUserDao(Context context) {
        init();
    }

    /**
     * 用给定列表替换全部联系人
     */
    public void saveContactList(List<ChatUser> contactList) {
        dbHandler.beginTransaction();
        try {
            dbHandler.delete(TABLE_NAME, null, null);
            for (ChatUser user : contactList) {
                ContentValues cv = new ContentValues();
                cv.put("username", user.getUsername());
                cv.put("nick", user.getNick());
                dbHandler.insert(TABLE_NAME, cv);
            }
            dbHandler.commitTransaction();
        } finally {
            dbHandler.endTransaction();
        }
    }

    public Map<String, ChatUser> getContactList() {
        Map<String, ChatUser> users = new HashMap<String, ChatUser>();
        Cursor cursor = dbHandler.query(TABLE_NAME, new String[]{"username", "nick"}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                ChatUser user = new ChatUser();
                user.setUsername(cursor.getString(0));
                user.setNick(cursor.getString(1));
                users.put(user.getUsername(), user);
            }
        } finally {
            cursor.close();
        }
        return users;
    }
}
