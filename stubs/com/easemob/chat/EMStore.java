// 替身内部：环信 EaseMob SDK 替身的本地消息库，每个聊天账号一个 SQLite 库
package com.easemob.chat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class EMStore extends SQLiteOpenHelper {

    EMStore(Context context, String user) {
        super(context, "easemob_" + user + ".db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE msg (msgid TEXT PRIMARY KEY, conv TEXT, time INTEGER, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    synchronized void save(String conv, EMMessage m) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("msgid", m.msgId);
            cv.put("conv", conv);
            cv.put("time", m.msgTime);
            cv.put("json", m.toJson(true).toString());
            getWritableDatabase().insertWithOnConflict("msg", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 按时间顺序返回 {会话名, 消息} */
    synchronized List<Object[]> loadAll() {
        List<Object[]> list = new ArrayList<Object[]>();
        Cursor c = getReadableDatabase().query("msg", new String[]{"conv", "json"}, null, null, null, null, "time");
        try {
            while (c.moveToNext()) {
                try {
                    list.add(new Object[]{c.getString(0), EMMessage.fromJson(new JSONObject(c.getString(1)))});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } finally {
            c.close();
        }
        return list;
    }
}
