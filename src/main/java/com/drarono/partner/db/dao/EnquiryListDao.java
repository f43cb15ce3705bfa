/*
 * Keeps inquiries (EnquiryList rows) in the enquiry_list table keyed by ask_id, and preserves a
 * read mark when fresh data replaces stored rows. insert and insertOneModle look up each incoming
 * ask_id, copy a stored is_read of "2" onto the incoming object, delete the old row and insert the
 * new one. insertOrUpdate sets is_read itself and then updates or inserts depending on exist.
 * insertOrUpdateStatus marks a stored inquiry as quoted and read through insertOrUpdate. Reads go
 * through queryByid and queryAll, both built on cursorToList.
 */
package com.drarono.partner.db.dao;

import android.database.Cursor;
import android.text.TextUtils;

import com.drarono.partner.model.EnquiryList;
import com.drarono.partner.tool.CollectionsWrapper;

import java.util.ArrayList;
import java.util.List;

public class EnquiryListDao extends BaseDao {
    /**
     * Created when the class loads, so getInstance finds it already set.
     */
    private static EnquiryListDao enquiryDao = new EnquiryListDao();


    private EnquiryListDao() {
        init();
    }

    public static EnquiryListDao getInstance() {
        if (enquiryDao == null) {
            enquiryDao = new EnquiryListDao();
        }
        return enquiryDao;
    }

    public void delete() {
        init();
        dbHandler.delete("enquiry_list", null, null);
    }

    /***
     * 写入询价列表,已存在的先删除再插入,并保留已读状态
     *
     * @param list
     */
    public void insert(List<EnquiryList> list) {
        init();
        try {
            queryAll();
            if (!CollectionsWrapper.isEmpty(list)) {

                dbHandler.beginTransaction();
                for (final EnquiryList headNews : list) {
                    // The lookup runs inside the open transaction, so it sees rows inserted
                    // earlier in this loop. A list holding one ask_id twice ends with a single
                    // row, taken from the later item.
                    EnquiryList el = queryByid(headNews.getAsk_id());
                    if (el != null) {
                        // Only a stored "2" wins. Stored "2" with incoming "1" is written as "2".
                        // Stored "1" with incoming "2" is also written as "2", taken from the
                        // incoming item.
                        if (TextUtils.equals("2", el.getIs_read()))
                            headNews.setIs_read(el.getIs_read());
                        dbHandler.delete("enquiry_list", getWhere("ask_id", el.getAsk_id()), null);
                    }
                    dbHandler.insert("enquiry_list", headNews.getContentValues());
                }
                dbHandler.commitTransaction();// 在这里,提交Transaction

                dbHandler.endTransaction();// 在这里,结束Transaction
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 写入单条询价,已存在的先删除再插入,并保留已读状态
     *
     * @param el
     */
    public void insertOneModle(final EnquiryList el) {
        init();
        try {

            if (el != null) {
                dbHandler.beginTransaction();
                EnquiryList loackData = queryByid(el.getAsk_id());
                if (loackData != null) {
                    if (TextUtils.equals("2", loackData.getIs_read()))
                        el.setIs_read(loackData.getIs_read());
                    dbHandler.delete("enquiry_list", getWhere("ask_id", el.getAsk_id()), null);
                }
                dbHandler.insert("enquiry_list", el.getContentValues());
            }
            dbHandler.commitTransaction();// 在这里,提交Transaction

            dbHandler.endTransaction();// 在这里,结束Transaction
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /***
     * 设置已读状态后更新,不存在则插入
     *
     * @param serial
     * @param isRead
     */
    public synchronized void insertOrUpdate(final EnquiryList serial, String isRead) {
        if (serial != null) {
            init();
            try {
                // The caller's object changes too, since isRead is written into it before it is
                // stored.
                serial.setIs_read(isRead);

                dbHandler.beginTransaction();
                if (exist(serial.getAsk_id())) {
                    // Single quotes are doubled for the SQL literal; String.valueOf turns a null
                    // ask_id into the text null.
                    String mWhereClause = "ask_id" + "='" + String.valueOf(serial.getAsk_id()).replace("'", "''") + "' ";
                    dbHandler.update("enquiry_list", serial.getContentValues(), mWhereClause, null);
                } else {
                    dbHandler.insert("enquiry_list", serial.getContentValues());
                }
                dbHandler.commitTransaction();// 在这里,提交Transaction

                dbHandler.endTransaction();// 在这里,结束Transaction

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 将该询价置为已报价、已读的状态写进去
     *
     * @param ask_id
     */
    public synchronized void insertOrUpdateStatus(final String ask_id) {
        if (!TextUtils.isEmpty(ask_id)) {
            init();

            // Nothing is written when no row exists for ask_id.
            EnquiryList el = queryByid(ask_id);
            if (el != null) {
                // Both flags use "2"; the second "2" becomes is_read inside insertOrUpdate.
                el.setIs_quote("2");
                insertOrUpdate(el, "2");
            }
        }
    }

    /**
     * 询价是否存在
     *
     * @param serialID
     * @return
     */
    public synchronized boolean exist(String serialID) {
        // Any count above zero returns true, so duplicate ask_id rows still read as one existing
        // inquiry.
        init();
        String selection = "ask_id" + "='" + String.valueOf(serialID).replace("'", "''") + "'";

        Cursor cursor = dbHandler.query("enquiry_list", null, selection, null, null);

        int count = 0;
        if (cursor != null) {
            count = cursor.getCount();
        }
        if (cursor != null) {
            cursor.close();
        }
        if (count > 0) {
            return true;
        }

        return false;
    }

    public EnquiryList queryByid(String ask_id) {
        init();
        Where where = new Where();
        EnquiryList list = null;
        // Null or empty ask_id returns null without querying. No matching row makes get(0) throw,
        // which the catch turns into null. With several matches the first is returned.
        if (TextUtils.isEmpty(ask_id))
            return list;

        where.append("ask_id", ask_id);
        try {
            Cursor cursor = dbHandler.query(false, "enquiry_list", null, where.toString(), null, null, null, null, null);
            ArrayList<EnquiryList> temp = cursorToList(cursor);
            cursor.close();
            list = temp.get(0);
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    /**
     * Returns null instead of a list when the query or the reading fails.
     */
    public ArrayList<EnquiryList> queryAll() {
        init();
        ArrayList<EnquiryList> list = null;
        try {
            Cursor cursor = dbHandler.query("enquiry_list", null, null, null, null, null, null);

            list = cursorToList(cursor);
            cursor.close();
        } catch (Exception e) {

            list = null;
        }
        return list;
    }

    /**
     * 未读（is_read 为 "1"）的询单数，订单角标用
     */
    public int queryUnreadCount() {
        int count = 0;
        // Only is_read equal to "1" counts; "2" and any other value, including null, are skipped.
        for (EnquiryList list : queryAll()) {
            if (TextUtils.equals("1", list.getIs_read())) {
                count++;
            }
        }
        return count;
    }

    public ArrayList<EnquiryList> cursorToList(Cursor cursor) {
        ArrayList<EnquiryList> list = new ArrayList<EnquiryList>();
        // Reads from the cursor's current position to the end and leaves closing the cursor to the
        // caller.
        while (cursor.moveToNext()) {
            EnquiryList master = new EnquiryList(cursor);
            list.add(master);
        }
        return list;
    }
}
