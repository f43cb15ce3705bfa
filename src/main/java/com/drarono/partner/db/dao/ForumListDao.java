/*
 * Keeps orders (ForumList rows) in the forum_list table keyed by order_sn, each with a contact
 * count held as a numeric string. insert writes only orders whose shop_date isPast accepts. It
 * replaces a stored row while keeping the larger of the stored and incoming contact_num, so a
 * refresh never lowers a count. insertOrUpdateCounts raises a stored count by one and writes the
 * row back through insertOrUpdate, which updates or inserts according to exist. queryByid,
 * getCounts and queryAll read rows through cursorToList, and delete and deleteById remove them.
 */
package com.drarono.partner.db.dao;

import android.database.Cursor;
import android.text.TextUtils;

import com.drarono.partner.model.ForumList;
import com.drarono.partner.tool.CollectionsWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ForumListDao extends BaseDao {
    private static ForumListDao mForumListDao;
    private static ForumListDao ForumListDao;
    private String TAG = ForumListDao.class.getSimpleName();

    private ForumListDao() {
    }

    public static ForumListDao getInstance() {
        if (mForumListDao == null) {
            mForumListDao = new ForumListDao();
        }
        return mForumListDao;
    }

    public void delete() {
        init();
        dbHandler.delete("forum_list", null, null);
    }

    public void deleteById(String order_sn) {
        init();
        // Nothing happens when no row has this order_sn.
        if (exist(order_sn)) {
            dbHandler.beginTransaction();
            String mWhereClause = "order_sn" + "='" + String.valueOf(order_sn).replace("'", "''") + "' ";
            dbHandler.delete("forum_list", mWhereClause, null);
            dbHandler.commitTransaction();// 在这里,提交Transaction
            dbHandler.endTransaction();// 在这里,结束Transaction
        }

    }

    /**
     * 日期不早于今天15天以上(或无法解析)时返回true
     */
    public boolean isPast(String s) {

        // diff stays -1 when parsing fails, and -1 ms falls inside the 15-day window, so the
        // method then returns true.
        long diff = -1;

        int tDay = 0;

        int tHour = 0;

        int tMin = 0;

        // tDay * 15 is 1,296,000,000 ms, which still fits in an int.
        tDay = 1000 * 60 * 60 * 24;

        tHour = 1000 * 60 * 60;

        tMin = 1000 * 60;

        SimpleDateFormat type = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat type2 = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat type3 = new SimpleDateFormat("MM-dd");
        SimpleDateFormat type4 = new SimpleDateFormat("HH:mm");
        Date tDate;
        try {
            // s must match yyyy-MM-dd HH:mm:ss; a date-only string throws and leaves diff at -1.
            tDate = type.parse(s);
            Date today = new Date();
            // Formatting and reparsing with yyyy-MM-dd drops the time of day, so diff counts whole
            // calendar days in the default time zone.
            Date tod = new Date(type2.parse(type2.format(today)).getTime());
            Date tT = new Date(type2.parse(type2.format(tDate)).getTime());
            diff = tT.getTime() - tod.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A shop_date 16 days before today gives a diff beyond 15 days and returns false. Exactly
        // 15 days before is not greater and returns true, as does any later date.
        if (diff < 0)
            if (Math.abs(diff) > tDay * 15) {
                return false;
            } else {
                return true;
            }
        else
            return true;

    }

    public void insert(List<ForumList> list) {

        init();
        try {
            if (!CollectionsWrapper.isEmpty(list)) {

                dbHandler.beginTransaction();
                try {
                for (final ForumList headNews : list) {
                    // Orders rejected here are neither written nor removed, so an existing row for
                    // them stays as it is.
                    if (isPast(headNews.getShop_date())) {

                        ForumList el = queryByid(headNews.getOrder_sn());

                        if (el != null) {

                            // Stored "5" with incoming "3" keeps "5", and incoming "7" keeps "7".
                            // A non-numeric count throws out of the loop, which skips
                            // commitTransaction while the finally still ends the transaction.
                            if (Integer.parseInt(headNews.getContact_num()) < Integer.parseInt(el.getContact_num())) {
                                headNews.setContact_num(el.getContact_num());

                            }

                            dbHandler.delete("forum_list", getWhere("order_sn", headNews.getOrder_sn()), null);
                        }

                        dbHandler.insert("forum_list", headNews.getContentValues());
                    }

                }
                dbHandler.commitTransaction();// 在这里,提交Transaction
                } finally {
                dbHandler.endTransaction();// 在这里,结束Transaction
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @param serial
     * @param order_sn
     */
    public synchronized void insertOrUpdate(final ForumList serial, String order_sn) {
        if (serial != null) {
            init();
            try {

                dbHandler.beginTransaction();
                // Existence is checked with the order_sn argument, while the update matches
                // serial's own order_sn; insertOrUpdateCounts passes the same value for both.
                if (exist(order_sn)) {
                    String mWhereClause = "order_sn" + "='" + String.valueOf(serial.getOrder_sn()).replace("'", "''") + "' ";
                    dbHandler.update("forum_list", serial.getContentValues(), mWhereClause, null);
                } else {
                    dbHandler.insert("forum_list", serial.getContentValues());
                }
                dbHandler.commitTransaction();// 在这里,提交Transaction

                dbHandler.endTransaction();// 在这里,结束Transaction

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 将该订单的联系次数加一
     *
     * @param order_sn
     * @param count
     */
    public synchronized void insertOrUpdateCounts(final String order_sn, String count) {
        if (!TextUtils.isEmpty(count)) {
            init();
            try {

                ForumList el = queryByid(order_sn);
                if (el != null) {
                    // A stored "4" becomes "5". No stored row means nothing is written, and a
                    // non-numeric count is caught before anything changes.
                    el.setContact_num((Integer.parseInt(el.getContact_num()) + 1) + "");
                    insertOrUpdate(el, order_sn);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 订单是否存在
     *
     * @param serialID
     * @return
     */
    public synchronized boolean exist(String serialID) {
        init();
        String selection = "order_sn" + "='" + String.valueOf(serialID).replace("'", "''") + "'";

        Cursor cursor = dbHandler.query("forum_list", null, selection, null, null);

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

    /**
     * Returns the stored contact_num string, or null when there is no row for the id.
     */
    public String getCounts(String ask_id) {
        init();
        try {
            ForumList fl = queryByid(ask_id);
            if (fl != null)
                return fl.getContact_num();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Matches ask_id against the order_sn column. Empty input returns null, no match makes get(0)
     * throw and return null from the catch, and several matches give the first.
     */
    public ForumList queryByid(String ask_id) {
        init();
        Where where = new Where();
        ForumList list = null;
        if (TextUtils.isEmpty(ask_id))
            return list;

        where.append("order_sn", ask_id);
        try {
            Cursor cursor = dbHandler.query(false, "forum_list", null, where.toString(), null, null, null, null, null);
            ArrayList<ForumList> temp = cursorToList(cursor);
            cursor.close();
            list = temp.get(0);
        } catch (Exception e) {
            e.printStackTrace();

            list = null;
        }
        return list;
    }

    /**
     * Returns null rather than an empty list when the query fails.
     */
    public ArrayList<ForumList> queryAll() {
        init();
        ArrayList<ForumList> list = null;
        try {
            Cursor cursor = dbHandler.query("forum_list", null, null, null, null, null, null);

            list = cursorToList(cursor);
            cursor.close();
        } catch (Exception e) {

            list = null;
        }
        return list;
    }

    private ArrayList<ForumList> cursorToList(Cursor cursor) {
        ArrayList<ForumList> list = new ArrayList<ForumList>();
        while (cursor.moveToNext()) {
            ForumList master = new ForumList(cursor);
            list.add(master);
        }
        return list;
    }
}
