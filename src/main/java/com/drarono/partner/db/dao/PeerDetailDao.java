/*
 * Saves peer profiles in the peerdetailmodel table, keyed by saler_id, and reads them back either
 * by hx_userid or all at once. insertAndDelete works as an upsert: it loads the set of stored
 * saler_id values with queryIds, then updates the matching row or inserts a new one inside one
 * transaction and logs the outcome. cursorToList turns each cursor row into a PeerDetailModel.
 */
package com.drarono.partner.db.dao;

import android.database.Cursor;
import android.text.TextUtils;

import com.drarono.partner.db.model.PeerDetailModel;
import com.drarono.partner.tool.Logger;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 同行 个人信息
 */
public class PeerDetailDao extends BaseDao {
    private String TAG = "PeerDetailDao";
    private static PeerDetailDao mPeerDetailDao;

    private PeerDetailDao() {
    }

    public static PeerDetailDao getInstance() {
        if (mPeerDetailDao == null) {
            mPeerDetailDao = new PeerDetailDao();
        }
        return mPeerDetailDao;
    }

    /**
     * 存在则更新，不存在则插入
     */
    public void insertAndDelete(PeerDetailModel mFriendModel) {
        if (mFriendModel == null) {
            return;
        }
        // A failing init is only printed, and the method still goes on to use dbHandler.
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        long count = 0;
        dbHandler.beginTransaction();
        HashSet<String> peerSet = queryIds();
        if (mFriendModel != null) {
            String model_saler_id = mFriendModel.getSaler_id();
            // Membership is tested against the full set of stored saler_id values rather than by
            // querying the single id.
            if (peerSet.contains(model_saler_id)) {
                Where where = new Where();
                where.append("saler_id", mFriendModel.getSaler_id());
                String whereStr = where.toString();
                count = dbHandler.update("peerdetailmodel",
                        mFriendModel.getContentValues(), whereStr, null);
                // A positive count is logged as success and any other value as failure; neither
                // outcome changes the transaction.
                if (count > 0)
                    Logger.i(TAG, "update success id" + mFriendModel.getSaler_id());
                else {
                    Logger.i(TAG, "update fail id" + mFriendModel.getSaler_id());
                }
            } else {
                count = dbHandler.insert("peerdetailmodel",
                        mFriendModel.getContentValues());
                if (count > 0) {
                    Logger.i(TAG, "insert success id" + mFriendModel.getSaler_id());
                } else {
                    Logger.i(TAG, "insert fail id" + mFriendModel.getSaler_id());
                }
            }
        }
        dbHandler.commitTransaction();
        dbHandler.endTransaction();
    }

    public ArrayList<PeerDetailModel> queryAll() {
        init();
        try {
            Cursor cursor = dbHandler.query("peerdetailmodel", null, null, null, null, null, null);
            ArrayList<PeerDetailModel> list = cursorToList(cursor);
            cursor.close();
            return list;
        } catch (Exception e) {

        }
        return null;
    }

    public ArrayList<PeerDetailModel> cursorToList(Cursor cursor) {
        ArrayList<PeerDetailModel> list = new ArrayList<PeerDetailModel>();
        PeerDetailModel master;
        while (cursor.moveToNext()) {
            master = new PeerDetailModel(cursor);
            list.add(master);
        }
        return list;
    }


    /**
     * Only the saler_id column is read, and singleCursorToList turns it into the set; returns null
     * if the query throws.
     */
    private HashSet<String> queryIds() {
        HashSet<String> ids = null;
        try {
            Cursor cursor = dbHandler.query("peerdetailmodel", new String[]{"saler_id"}, null,
                    null, null, null, null);
            ids = singleCursorToList(cursor);
        } catch (Exception e) {

        }
        return ids;
    }

    /**
     * 通过hxid获取用户
     */
    public PeerDetailModel queryByHxId(String hxId) {
        init();
        Where where = new Where();
        PeerDetailModel order = null;
        if (TextUtils.isEmpty(hxId)) {
            return null;
        } else {
            where.append("hx_userid", hxId);
        }
        try {
            Cursor cursor = dbHandler.query(false, "peerdetailmodel",
                    null, where.toString(), null, null, null, null, null);
            ArrayList<PeerDetailModel> list = cursorToList(cursor);
            cursor.close();
            order = list.get(0);
        } catch (Exception e) {
            e.printStackTrace();
            order = null;
        }
        return order;
    }


}
