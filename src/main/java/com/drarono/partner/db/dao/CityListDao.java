/*
 * Reads and replaces the city list kept in the CityItem table, turning rows into
 * CityParse.CityItem objects through readCursorToList. Lookups filter by parentid, cityname or
 * cityid, and the single-city lookups return the first matching row, or null when none match.
 * insert swaps the whole table for a new list and leaves the table untouched when that list is
 * empty.
 */
package com.drarono.partner.db.dao;

import android.database.Cursor;

import com.drarono.partner.model.CityParse;
import com.drarono.partner.tool.CollectionsWrapper;
import com.drarono.partner.tool.Logger;

import java.util.ArrayList;
import java.util.List;

public class CityListDao extends BaseDao {
    private static CityListDao mCityListDao;
    /**
     * init runs here and again in every method before dbHandler is used.
     */
    private CityListDao() {
        init();
    }

    public static CityListDao getInstance() {
        if (mCityListDao == null) {
            mCityListDao = new CityListDao();
        }
        return mCityListDao;
    }

    /***
     *  查询所有城市
     */
    public ArrayList<CityParse.CityItem> query() {
        init();
        Cursor cursor = dbHandler.query(false, "CityItem", null, null, null, null, null, null, null);
        return readCursorToList(cursor,CityParse.CityItem.class);
    }

    /**
     *  筛选出所有符合条件的城市
     * @param pId
     */
    public ArrayList<CityParse.CityItem> query(String pId){
        init();
        Where where = new Where();
        where.append("parentid", pId);

        // Returns only rows whose parentid equals pId.
        Cursor cursor = dbHandler.query(false, "CityItem",null, where.toString(), null, null, null, null, null);
        return readCursorToList(cursor,CityParse.CityItem.class);
    }

    public CityParse.CityItem getCityByName(String cityName) {
        init();
        Where where = new Where();
        where.append("cityname",cityName);

        Cursor cursor = dbHandler.query(false, "CityItem",null, where.toString(), null, null, null, null, null);
        ArrayList<CityParse.CityItem> cityItems = readCursorToList(cursor,CityParse.CityItem.class);
        // When several rows share a name, the first row the cursor returns is used.
        return !cityItems.isEmpty() ? cityItems.get(0) : null;
    }

    public CityParse.CityItem getCityByCityId(String cityId) {
        init();
        Where where = new Where();
        where.append("cityid",cityId);

        Cursor cursor = dbHandler.query(false, "CityItem",null, where.toString(), null, null, null, null, null);
        ArrayList<CityParse.CityItem> cityItems = readCursorToList(cursor,CityParse.CityItem.class);
        return !cityItems.isEmpty() ? cityItems.get(0) : null;
    }

    public int queryCount() {
        init();
        Cursor cursor = dbHandler.query(false, "CityItem", null, null, null, null, null, null, null);
        // A null cursor counts as zero; finally closes a non-null cursor after getCount, also when
        // getCount throws.
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }
    /***
     * 清空后重新写入全部城市
     *
     * @param list
     */
    public void insert(List<CityParse.CityItem> list) {
        if (!CollectionsWrapper.isEmpty(list)){
            init();
            // The delete runs before beginTransaction, so it is not part of the transaction that
            // holds the inserts below.
            dbHandler.delete("CityItem",null,null);
            dbHandler.beginTransaction();
            for (CityParse.CityItem cityItem : list) {
                long res = dbHandler.insert("CityItem", cityItem.getContentValues());
                Logger.d("lomar ", "insert res" + res);
            }
            dbHandler.commitTransaction();// 在这里,提交Transaction

            dbHandler.endTransaction();// 在这里,结束Transaction
        }
    }


}
