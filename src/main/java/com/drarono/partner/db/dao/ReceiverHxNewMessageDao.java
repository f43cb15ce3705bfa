/*
 * Tracks new-message records for each pair of local and remote user ids in the
 * receiverhxnewmessagemodel table. insertAndDelete works as an upsert: it looks up the pair with
 * queryByHxId, updates that row when found and inserts one otherwise, inside one transaction, and
 * logs the outcome. queryAll and queryByHxId read rows back, and cursorToList builds one model per
 * row.
 */
package com.drarono.partner.db.dao;

import android.database.Cursor;
import android.text.TextUtils;

import com.drarono.partner.db.model.ReceiverHxNewMessageModel;
import com.drarono.partner.tool.Logger;

import java.util.ArrayList;

public class ReceiverHxNewMessageDao extends BaseDao {
    private String TAG = "ReceiverHxNewMessageDao";
    private static ReceiverHxNewMessageDao mReceiverHxNewMessageDao;

    private ReceiverHxNewMessageDao() {
    }

    public static ReceiverHxNewMessageDao getInstance() {
        if (mReceiverHxNewMessageDao == null) {
            mReceiverHxNewMessageDao = new ReceiverHxNewMessageDao();
        }
        return mReceiverHxNewMessageDao;
    }

    /**
     * 存在则更新，不存在则插入
     */
    public void insertAndDelete(ReceiverHxNewMessageModel mReceiverHxNewMessageModel) {
        if (mReceiverHxNewMessageModel == null) {
            return;
        }
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        long count = 0;
        dbHandler.beginTransaction();
        if (mReceiverHxNewMessageModel != null) {
            // queryByHxId returns null when either id is empty, so such a model always takes the
            // insert branch.
            ReceiverHxNewMessageModel result = queryByHxId(mReceiverHxNewMessageModel.getMy_hx_userid(), mReceiverHxNewMessageModel.getOther_hx_userid());
            if (result != null) {
                // The update is keyed by the ids of the stored row, which equal the model's own
                // ids because the lookup matched on them.
                Where where = new Where();
                where.append("my_hx_userid", result.getMy_hx_userid());
                where.append("other_hx_userid", result.getOther_hx_userid());
                count = dbHandler.update("receiverhxnewmessagemodel",
                        mReceiverHxNewMessageModel.getContentValues(), where.toString(), null);
                if (count > 0)
                    Logger.i(TAG, "update success id ReceiverHxNewMessageModel");
                else {
                    Logger.i(TAG, "update fail id ReceiverHxNewMessageModel");
                }
            } else {
                count = dbHandler.insert("receiverhxnewmessagemodel",
                        mReceiverHxNewMessageModel.getContentValues());
                if (count > 0) {
                    Logger.i(TAG, "insert success id ReceiverHxNewMessageModel");
                } else {
                    Logger.i(TAG, "insert fail id ReceiverHxNewMessageModel");
                }
            }
        }
        dbHandler.commitTransaction();
        dbHandler.endTransaction();
    }

    /**
     * Returns null when the query or the reading throws.
     */
    public ArrayList<ReceiverHxNewMessageModel> queryAll() {
        init();
        try {
            Cursor cursor = dbHandler.query("receiverhxnewmessagemodel", null, null, null, null, null, null);
            ArrayList<ReceiverHxNewMessageModel> list = cursorToList(cursor);
            cursor.close();
            return list;
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Reads rows from the cursor's current position to the end; the caller closes the cursor.
     */
    public ArrayList<ReceiverHxNewMessageModel> cursorToList(Cursor cursor) {
        ArrayList<ReceiverHxNewMessageModel> list = new ArrayList<ReceiverHxNewMessageModel>();
        ReceiverHxNewMessageModel master;
        while (cursor.moveToNext()) {
            master = new ReceiverHxNewMessageModel(cursor);
            list.add(master);
        }
        return list;
    }


    /**
     * 通过hxid获取用户
     */
    public ReceiverHxNewMessageModel queryByHxId(String myHxId, String otherHxId) {
        // Both ids must be non-empty and both columns must match; with no match, list.get(0)
        // throws and is caught, which gives null.
        init();
        Where where = new Where();
        ReceiverHxNewMessageModel newMessage = null;
        if (TextUtils.isEmpty(myHxId) || TextUtils.isEmpty(otherHxId)) {
            return null;
        } else {
            where.append("my_hx_userid", myHxId);
            where.append("other_hx_userid", otherHxId);
        }
        try {
            Cursor cursor = dbHandler.query(false, "receiverhxnewmessagemodel",
                    null, where.toString(), null, null, null, null, null);
            ArrayList<ReceiverHxNewMessageModel> list = cursorToList(cursor);
            cursor.close();
            newMessage = list.get(0);
        } catch (Exception e) {
            e.printStackTrace();
            newMessage = null;
        }
        return newMessage;
    }


}
