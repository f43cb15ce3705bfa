/*
 * Stores brands (MasterModel rows) in the mastermodel table in two areas told apart by Initial:
 * rows with Initial "1" form the hot-brand area, and every other row belongs to the main list.
 * insertOrUpdate replaces the main area with the given list plus a placeholder row titled 热门品牌.
 * insertOrUpdateHot replaces the hot area, forcing Initial to "1" on each row so the two areas
 * never mix. queryAll reads the main area ordered by Initial and then PV descending, and queryHot
 * reads the hot area.
 */
package com.drarono.partner.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.drarono.partner.db.model.MasterModel;
import com.drarono.partner.tool.CollectionsWrapper;

import java.util.ArrayList;
import java.util.List;

public class MasterDao extends BaseDao {


    /**
     * Created when the class loads; getInstance returns it without a null check.
     */
    private static MasterDao masterDao = new MasterDao();

    private MasterDao() {

    }

    public static MasterDao getInstance() {
        return masterDao;
    }

    public void delete() {
        init();
        dbHandler.delete("mastermodel", null, null);
    }

    /**
     * 追加"热门品牌"占位项后,替换除热门区域外的全部品牌
     *
     * @param masterList
     */
    public synchronized void insertOrUpdate(final List<MasterModel> masterList) {
        if (!CollectionsWrapper.isEmpty(masterList)) {
            init();
            final MasterModel hotPlaceHolder = new MasterModel();
            // As a text value "#" sorts before digits and letters, so under queryAll's ORDER BY
            // Initial the placeholder comes ahead of the brands. Its CoverPhoto "http" is not
            // null, so queryAll's filter keeps it.
            hotPlaceHolder.setInitial("#");
            hotPlaceHolder.setPv("0");
            hotPlaceHolder.setMasterId("0");
            hotPlaceHolder.setName("热门品牌");
            hotPlaceHolder.setCoverPhoto("http");
            // The placeholder is added to the caller's list, which therefore gains one item per
            // call.
            masterList.add(hotPlaceHolder);
            String where = "Initial" + "!= '" + "1" + "'";
            // The delete runs before beginTransaction, so it takes effect outside the transaction
            // that holds the inserts.
            dbHandler.delete("mastermodel", where, null);
            dbHandler.beginTransaction();
            for (MasterModel master : masterList) {
                dbHandler.insert("mastermodel", master.getContentValues());
            }
            dbHandler.commitTransaction();// 在这里,提交Transaction

            dbHandler.endTransaction();// 在这里,结束Transaction
        }
    }

    public MasterModel queryByid(String MasterID) {
        init();
        Where where = new Where();
        MasterModel model = null;
        // Null or empty ids return null. No match makes get(0) throw and yields null, and several
        // matches give the first.
        if (TextUtils.isEmpty(MasterID))
            return model;

        where.append("MasterID", MasterID);
        try {
            Cursor cursor = dbHandler.query(false, "mastermodel", null, where.toString(), null, null, null, null, null);
            ArrayList<MasterModel> temp = cursorToList(cursor);
            cursor.close();
            model = temp.get(0);
        } catch (Exception e) {
            e.printStackTrace();
            model = null;
        }
        return model;
    }

    /**
     * 数据库里面 构建一个单独区域(Initial为1)，用来存放 热门品牌
     *
     * @param masterList
     */
    public synchronized void insertOrUpdateHot(final List<MasterModel> masterList) {
        if (!CollectionsWrapper.isEmpty(masterList)) {
            init();
            String where = "Initial" + "= '" + "1" + "'";
            // Only the hot area is cleared here; main rows, the placeholder included, stay.
            dbHandler.delete("mastermodel", where, null);
            dbHandler.beginTransaction();
            for (MasterModel master : masterList) {
                dbHandler.insert("mastermodel", getHotContentValue(master));
            }
            dbHandler.commitTransaction();// 在这里,提交Transaction
            dbHandler.endTransaction();// 在这里,结束Transaction
        }
    }

    /**
     * Initial is overwritten in the getContentValues output, so one brand may be stored twice,
     * once in the main list and once as a hot copy.
     */
    private ContentValues getHotContentValue(MasterModel master) {
        ContentValues values = master.getContentValues();
        values.put("Initial", "1");
        return values;
    }

    public ArrayList<MasterModel> queryAll() {
        init();
        ArrayList<MasterModel> list = null;
        try {
            // Rows without a cover photo and every hot-area row are excluded.
            final String SELECTION = "CoverPhoto" + " is not null and " + "Initial" + " != '" + "1" + "'";
            final String ORDER_BY = "Initial" + "," + "PV" + " desc";
            Cursor cursor = dbHandler.query("mastermodel", null, SELECTION, null, null, null, ORDER_BY);

            list = cursorToList(cursor);
            cursor.close();
        } catch (Exception e) {

            list = null;
        }
        return list;
    }

    public ArrayList<MasterModel> queryAll(boolean exceptHotItem) {
        ArrayList<MasterModel> list = null;
        // With exceptHotItem false this is the plain queryAll().
        if (exceptHotItem) {

            init();
            final Where wherePart = new Where();
            wherePart.append("CoverPhoto", null, false);
            wherePart.append("Initial", "#", false);
            wherePart.append("Initial", "1", false);
            final String ORDER_BY = "Initial" + "," + "PV" + " desc";
            Cursor cursor = dbHandler.query("mastermodel", null, wherePart.toString(), null, null, null, ORDER_BY);

            list = cursorToList(cursor);
            cursor.close();
        } else {

            list = queryAll();
        }
        return list;
    }


    /**
     * 查询热门品牌，按PV降序只保留前五
     *
     * @return
     */
    public synchronized ArrayList<MasterModel> queryHot() {
        init();
        ArrayList<MasterModel> list = null;
        Cursor cursor = null;
        try {
            final String SELECTION = "Initial" + " ='" + "1" + "'";
            final String ORDER_BY = "PV" + " desc";

            // The limit "5" caps the result at the five hot rows with the highest PV.
            cursor = dbHandler.query("mastermodel", null, SELECTION, null, null, null, ORDER_BY, "5");
            list = cursorToList(cursor);
            return list;

        } catch (Exception e) {
            e.printStackTrace();
            // A failure returns null, since list is set only after cursorToList completes; the
            // finally closes the cursor on both paths.
            return list;

        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    public ArrayList<MasterModel> cursorToList(Cursor cursor) {
        ArrayList<MasterModel> list = new ArrayList<MasterModel>();
        // Reads from the current position to the end; callers close the cursor.
        while (cursor.moveToNext()) {
            MasterModel master = new MasterModel(cursor);
            list.add(master);
        }
        return list;
    }
}
