/*
 * Reads and writes car model rows in the brandType table, each tied to a series by seriesId and
 * keyed by Car_ID, and keeps the comparison state in the compare, compare_sel and compare_time
 * columns. The constructor does no setup, so every method that touches the database calls init
 * first to attach the shared DBHandler; queryIds and the cursor converters rely on that having
 * happened. The write methods and several queries run between beginTransaction, commitTransaction
 * and endTransaction. The comparison list joins brandType with SerialModel on the series id.
 */
package com.drarono.partner.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.partner.db.model.CarSummary;
import com.drarono.partner.tool.CollectionsWrapper;
import com.drarono.partner.tool.Logger;
import com.drarono.partner.tool.TimeUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class BrandTypeDao extends BaseDao {
    private static BrandTypeDao mBrandTypeDao;

    private String TAG = "BrandTypeDao";

    /**
     * Does not call init, unlike AnalysisTabLifeDao; each database method does it on entry
     * instead.
     */
    private BrandTypeDao() {

    }

    public static BrandTypeDao getInstance() {
        if (mBrandTypeDao == null) {
            mBrandTypeDao = new BrandTypeDao();

        }
        return mBrandTypeDao;
    }

    public void insertAndDelete(List<CarSummary> mCarSummaries, String serialId, String seriesName,
            String carImageUrl) {
        Logger.i(TAG, "insertAndDelete");
        // When CollectionsWrapper reports the list empty, nothing is read or written.
        if (!CollectionsWrapper.isEmpty(mCarSummaries)) {
            Logger.i(TAG, "insertAndDelete CarSummary" + mCarSummaries.size());
            try {
                init();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dbHandler.beginTransaction();
            // Read once before the loop: Car_IDs already stored for this series are updated and
            // all others inserted, and no row is deleted here. Because the set is not refreshed,
            // two entries sharing a new Car_ID in one list are both sent to insert.
            HashSet<String> ids = queryIds(serialId);

            for (CarSummary mSummary : mCarSummaries) {
                if (mSummary != null) {
                    String id = mSummary.getCar_ID();
                    if (ids.contains(id)) {
                        // The update matches both Car_ID and seriesId, so the same car id stored
                        // under another series is left untouched.
                        String[] args = new String[]{String.valueOf(mSummary.getCar_ID()), String.valueOf(serialId)};
                        String where = "Car_ID =? and seriesId=? ";

                        // update returns the count of affected rows and insert a row id, so both
                        // branches log a positive number as success.
                        if (dbHandler.update("brandType",
                                getContentValues(mSummary, serialId, seriesName, carImageUrl), where, args) > 0) {
                            Logger.i(TAG, "update success id" + mSummary.getCar_ID());
                        } else {
                            Logger.i(TAG, "update fail id" + mSummary.getCar_ID());
                        }
                    } else {
                        if (dbHandler.insert("brandType",
                                getContentValues(mSummary, serialId, seriesName, carImageUrl)) > 0) {
                            Logger.i(TAG, "insert success id" + mSummary.getCar_ID());
                        } else {
                            Logger.i(TAG, "insert fail id" + mSummary.getCar_ID());
                        }
                    }
                }
            }
            dbHandler.commitTransaction();
            dbHandler.endTransaction();
        }
    }

    public CarSummary querySingleSerialId(String carid) {
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Matches by Car_ID in any series; with no match list.get(0) throws
        // IndexOutOfBoundsException, and with several the first row returned wins.
        String selection = "Car_ID = ?";
        Cursor cursor = dbHandler.query("brandType", null, selection, new String[]{String.valueOf(carid)}, null,
                null, null);
        ArrayList<CarSummary> list = cursor2List(cursor);
        cursor.close();
        return list.get(0);
    }

    public HashMap<String, CarSummary> queryHashMap(String seriesId) {
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 查询车型
        dbHandler.beginTransaction();
        Where where = new Where();
        where.append("seriesId", seriesId);
        where.append("Car_Name", "", false);
        Cursor cursor = dbHandler.query("brandType", null, where.toString(), null, null, null, null);
        // Keyed by Car_ID, so if two rows share an id the later row replaces the earlier one.
        HashMap<String, CarSummary> list = cursor2HashMap(cursor);
        cursor.close();
        dbHandler.commitTransaction();
        dbHandler.endTransaction();
        return list;
    }

    private HashMap<String, CarSummary> cursor2HashMap(Cursor cursor) {
        HashMap<String, CarSummary> summaries = new HashMap<String, CarSummary>();
        while (cursor.moveToNext()) {
            CarSummary carSummary = new CarSummary(cursor);
            summaries.put(carSummary.getCar_ID(), carSummary);
        }
        return summaries;
    }

    /**
     * The argument is the series id; every matching row is returned in cursor order, each built
     * through CarSummary's cursor constructor.
     */
    public ArrayList<CarSummary> query(String suffix) {
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 查询车型
        dbHandler.beginTransaction();
        Where where = new Where();
        where.append("seriesId", suffix);
        where.append("Car_Name", "", false);
        Cursor cursor = dbHandler.query("brandType", null, where.toString(), null, null, null, null);
        ArrayList<CarSummary> list = cursor2List(cursor);
        cursor.close();
        dbHandler.commitTransaction();
        dbHandler.endTransaction();
        return list;
    }

    public ArrayList<CarSummary> queryCarParame(String suffix) {
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 查询车型
        dbHandler.beginTransaction();
        String orderBy = "CarYearType desc";
        Where where = new Where();
        where.append("seriesId", suffix);
        where.append("Car_Name", "", false);
        // With this argument order "30" is the limit: at most 30 rows, highest CarYearType first,
        // compared as stored.
        Cursor cursor = dbHandler.query("brandType", null, where.toString(), null, null, null, orderBy,"30");
        ArrayList<CarSummary> list = cursor2List(cursor);
        cursor.close();
        dbHandler.commitTransaction();
        dbHandler.endTransaction();

        return list;
    }

    /**
     * 将carid对应的车型移除对比
     * 
     * @param carid
     */
    public void removeCompare(String carid) {
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dbHandler.beginTransaction();

        // Empty strings rather than nulls: the compare queries only match '1', so emptying all
        // three removes the car from the compare list and from the selection count.
        ContentValues cv = new ContentValues();
        cv.put("compare", "");
        cv.put("compare_sel", "");
        cv.put("compare_time", "");
        String whereClause = " Car_ID=?";
        // Clears the flags for every row with this Car_ID, whatever its series.
        dbHandler.update("brandType", cv, whereClause, new String[]{String.valueOf(carid)});
        dbHandler.commitTransaction();
        dbHandler.endTransaction();
    }

    public ArrayList<CarSummary> queryCompareCar(String serialid) {
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only cars flagged compare = '1' whose series has a SerialModel row are returned,
        // restricted to one series and newest compare_time first; both tables' columns are in the
        // cursor handed to CarSummary.
        String sql = "select a." + "*,b.* from " + "brandType" + " a," + "SerialModel"
                + " b where compare = '1' and a.seriesId=b.SerialID and a.seriesId = ?"
                + " order by compare_time desc ";
        Cursor cursor = dbHandler.rawQuery(sql, new String[]{String.valueOf(serialid)});
        ArrayList<CarSummary> list = cursor2List(cursor);
        cursor.close();
        return list;
    }

    /**
     * 设置选中的对比车型
     * 
     * @param carid
     */
    public void seletedCompare(String carid) {
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dbHandler.beginTransaction();
        ContentValues cv = new ContentValues();
        // querySelCount counts rows holding exactly "1" here, and unSeletedCompare resets it to an
        // empty string.
        cv.put("compare_sel", "1");
        String whereClause = "Car_ID=?";
        dbHandler.update("brandType", cv, whereClause, new String[]{String.valueOf(carid)});
        dbHandler.commitTransaction();
        dbHandler.endTransaction();
    }

    /**
     * 取消选中对比车型
     * 
     * @param carid
     */
    public void unSeletedCompare(String carid) {
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dbHandler.beginTransaction();
        ContentValues cv = new ContentValues();
        cv.put("compare_sel", "");
        String whereClause = "Car_ID=?";
        dbHandler.update("brandType", cv, whereClause, new String[]{String.valueOf(carid)});
        dbHandler.commitTransaction();
        dbHandler.endTransaction();
    }

    public ArrayList<CarSummary> queryCompareCar() {
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same join as the series-specific overload, but over all series.
        String sql = "select a." + "*,b.* from " + "brandType" + " a," + "SerialModel"
                + " b where compare = '1' and a.seriesId=b.SerialID order by compare_time desc ";
        Cursor cursor = dbHandler.rawQuery(sql, null);
        ArrayList<CarSummary> list = cursor2List(cursor);
        cursor.close();
        return list;
    }

    public ArrayList<String> queryCompareCarId() {
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String sql = "select a." + "*,b.* from " + "brandType" + " a," + "SerialModel"
                + " b where compare = '1' and a.seriesId=b.SerialID order by compare_time desc ";
        Cursor cursor = dbHandler.rawQuery(sql, null);
        // Runs the same query as queryCompareCar() and keeps only each row's Car_ID, in the same
        // order.
        ArrayList<String> list = cursor2CompareList(cursor);
        cursor.close();
        return list;
    }

    public void addCompare(String carId) {
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dbHandler.beginTransaction();
        ContentValues values = new ContentValues();
        // Sets the flag the compare queries filter on and stamps compare_time with
        // TimeUtil.getDate(), which those queries sort by in descending order.
        values.put("compare", "1");
        values.put("compare_time", TimeUtil.getDate());
        String whereCaluse = "Car_ID=?";
        int count = dbHandler.update("brandType", values, whereCaluse, new String[]{String.valueOf(carId)});
        Logger.v(TAG, "" + count);
        dbHandler.commitTransaction();
        dbHandler.endTransaction();
    }

    public int querySelCount() {
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // count(*) always yields one row, so moveToNext succeeds even when no car is selected and
        // the result is then 0; the alias "count" is what getColumnIndex looks up.
        String sql = "select count(*) count from " + "brandType" + " where compare_sel = '1'";
        Cursor cursor = dbHandler.rawQuery(sql, null);

        cursor.moveToNext();
        int count = cursor.getInt(cursor.getColumnIndex("count"));
        cursor.close();
        return count;
    }

    private ContentValues getContentValues(CarSummary mSummary, String mSeriesId, String mSeriesName, String mImageUrl) {
        // The summary's own values plus the three series columns; update and insert both use it,
        // so an updated row also takes the latest series name and image.
        ContentValues values = mSummary.getContentValues();
        values.put("seriesId", mSeriesId);
        values.put("Series_Name", mSeriesName);
        values.put("series_image", mImageUrl);
        return values;
    }

    /**
     * These converters leave the cursor open; every caller closes it after converting.
     */
    private ArrayList<CarSummary> cursor2List(Cursor cursor) {
        ArrayList<CarSummary> list = new ArrayList<CarSummary>();
        while (cursor.moveToNext()) {
            list.add(new CarSummary(cursor));
        }
        return list;
    }

    private ArrayList<String> cursor2CompareList(Cursor cursor) {
        ArrayList<String> ids = new ArrayList<String>();
        while (cursor.moveToNext()) {
            ids.add(cursor.getString(cursor.getColumnIndex("Car_ID")));
        }
        return ids;
    }

    private HashSet<String> queryIds(String serialId) {
        Where where = new Where();
        where.append("seriesId", serialId);
        where.append("Car_Name", "", false);
        // Only Car_ID is fetched; singleCursorToList closes the cursor and returns a set, so
        // duplicates collapse.
        Cursor cursor = dbHandler.query("brandType", new String[]{"Car_ID"}, where.toString(), null, null);
        return singleCursorToList(cursor);
    }

    /**
     * Maps each Car_ID of the series to its Car_Name; a repeated id keeps the last row's name.
     */
    public HashMap<String, String> getPhotoIndex(String seriesId) {
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Where where = new Where();
        where.append("seriesId", seriesId);
        where.append("Car_Name", "", false);
        Cursor cursor = dbHandler.query("brandType", null, where.toString(), null, null, null, null);
        HashMap<String, String> list = cursorToHashMap(cursor);
        cursor.close();
        return list;
    }

    public String getCarTypeCarname(String carid) {
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Where where = new Where();
        where.append("Car_ID", carid);
        where.append("Car_Name", "", false);
        Cursor cursor = dbHandler.query("brandType", null, where.toString(), null, null, null, null);
        String str = cursorToString(cursor);
        cursor.close();
        return str;
    }

    private String cursorToString(Cursor cursor) {
        // Starts empty, so no match returns "", and with several matches only the last row
        // survives. For CarYearType "2015" and Car_Name "1.6L 手动" the result is "2015款 1.6L 手动".
        String info = "";
        while (cursor.moveToNext()) {
            info = cursor.getString(cursor.getColumnIndex("CarYearType")) + "款 "
                    + cursor.getString(cursor.getColumnIndex("Car_Name"));
        }
        return info;
    }

    private HashMap<String, String> cursorToHashMap(Cursor cursor) {
        HashMap<String, String> result = new HashMap<String, String>();
        while (cursor.moveToNext()) {
            result.put(cursor.getString(cursor.getColumnIndex("Car_ID")),
                    cursor.getString(cursor.getColumnIndex("Car_Name")));
        }
        return result;
    }

    /**
     * Ascending by minimum price; a null, empty or non-numeric price becomes 999999.0 so it sorts
     * after any smaller price. For example "12.5" against "" compares 12.5 with 999999.0 and
     * returns -1.
     */
    class SortByMinPrice implements Comparator<CarSummary> {
        @Override
        public int compare(CarSummary lhs, CarSummary rhs) {
            CarSummary carSum1 = lhs;
            CarSummary carSum2 = rhs;

            String min1 = carSum1.getMinPrice();
            String min2 = carSum2.getMinPrice();

            min1 = (min1 == null || min1.length() <= 0) ? "999999.0" : min1;
            min2 = (min2 == null || min2.length() <= 0) ? "999999.0" : min2;

            try {
                // Parsed only as a test; a NumberFormatException swaps in the 999999.0 fallback.
                Double.valueOf(min1);
            } catch (Exception e) {
                min1 = "999999.0";
            }

            try {
                Double.valueOf(min2);
            } catch (Exception e) {
                min2 = "999999.0";
            }

            // 如果降序，则是返回的值乘以-1
            return Double.valueOf(min1).compareTo(Double.valueOf(min2));

        }
    }

}
