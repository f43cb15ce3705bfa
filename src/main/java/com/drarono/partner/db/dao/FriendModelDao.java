/*
 * Merges friend records (FriendModel rows) into the friendmodel table keyed by saler_id. Ids
 * already stored are updated in place, new ones are inserted, and stored rows missing from the
 * incoming list are kept. queryAll returns every row ordered by py descending. queryIds and the
 * stored-id read in the merge both turn a one-column cursor into a set through singleCursorToList.
 */
package com.drarono.partner.db.dao;

import android.database.Cursor;

import com.drarono.partner.db.model.FriendModel;
import com.drarono.partner.tool.CollectionsWrapper;
import com.drarono.partner.tool.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class FriendModelDao extends BaseDao {

    private String TAG = "FriendModelDao";
    private static FriendModelDao mFriendModelDao;

    private FriendModelDao() {

    }

    public static FriendModelDao getInstance() {
        if (mFriendModelDao == null) {
            mFriendModelDao = new FriendModelDao();
        }
        return mFriendModelDao;
    }

    public void insertAndDelete(final List<FriendModel> mFriendModels, String saler_id) {
        if (!CollectionsWrapper.isEmpty(mFriendModels)) {

            // A failing init is only logged, and the code below still runs.
            try {
                init();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dbHandler.beginTransaction();
            // Holds every stored id. A model whose id is already stored is updated, and
            // every other model is inserted.
            HashSet<String> ids = singleCursorToList(dbHandler.query("friendmodel", new String[]{"saler_id"}, null, null, null, null, null));
            // The id set is read once before the loop and not updated inside it, so two models
            // with the same new saler_id in one list are both inserted.
            for (final FriendModel model : mFriendModels) {
                // Null entries are skipped.
                if (model != null) {
                    String model_saler_id = model.getSaler_id();
                    if (ids.contains(model_saler_id)) {
                        // Single quotes are doubled so the saler_id stays inside the SQL literal.
                        String mWhereClause = "saler_id" + " ='" + String.valueOf(model.getSaler_id()).replace("'", "''") + "'";
                        long i = dbHandler.update("friendmodel", model.getContentValues(), mWhereClause, null);
                        // The result is only logged; a value of zero or less does not stop the
                        // loop or the commit.
                        if (i > 0) {
                            Logger.i(TAG, "update success id" + model.getSaler_id());
                        } else {
                            Logger.i(TAG, "update fail id" + model.getSaler_id());
                        }
                    } else {
                        long i = dbHandler.insert("friendmodel", model.getContentValues());
                        if (i > 0) {
                            Logger.i(TAG, "insert success id" + model.getSaler_id());
                        } else {
                            Logger.i(TAG, "insert fail id" + model.getSaler_id());
                        }
                    }
                }
            }
            dbHandler.commitTransaction();
            dbHandler.endTransaction();
        }

    }

    public ArrayList<FriendModel> queryAll() {
        init();
        ArrayList<FriendModel> list = null;
        try {
            final String ORDER_BY = "py desc";
            Cursor cursor = dbHandler.query("friendmodel", null, null, null, null, null, ORDER_BY);

            list = cursorToList(cursor);
            cursor.close();
        } catch (Exception e) {

            list = null;
        }
        return list;
    }


    public ArrayList<FriendModel> cursorToList(Cursor cursor) {
        ArrayList<FriendModel> list = new ArrayList<FriendModel>();
        // Reads from the current position to the end; queryAll closes the cursor afterwards.
        while (cursor.moveToNext()) {
            FriendModel master = new FriendModel(cursor);
            list.add(master);
        }
        return list;
    }

    /**
     * Uses dbHandler without calling init, so it relies on an earlier call having set it up.
     */
    private HashSet<String> queryIds(String saler_id) {
        final Where mWhere = new Where();
        mWhere.append("saler_id", saler_id);
        Cursor cursor = dbHandler.query("friendmodel", new String[]{"saler_id"}, mWhere.toString(), null, null);
        return singleCursorToList(cursor);
    }
}
