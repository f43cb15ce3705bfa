/*
 * Keeps the order_list table of orders keyed by order_sn and adds, replaces and counts rows
 * through the shared dbHandler after init(). The batch insert replaces each existing order but
 * keeps the larger of the local and incoming contact_num, so an incoming list never lowers a count
 * that was raised locally. insertOrUpdateCounts reads one order with queryByid, adds one to its
 * contact_num and writes it back through insertOrUpdate, which uses exist to choose between update
 * and insert. cursorToList turns cursor rows into OrderList objects.
 */
package com.drarono.partner.db.dao;

import android.database.Cursor;
import android.text.TextUtils;

import com.drarono.partner.model.OrderList;
import com.drarono.partner.tool.CollectionsWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * OrderList dao
 */
public class OrderListDao extends BaseDao {
    private String TAG = OrderListDao.class.getSimpleName();
    private static OrderListDao mSerialDao;

    private OrderListDao() {
    }

    public static OrderListDao getInstance() {
        if (mSerialDao == null) {
            mSerialDao = new OrderListDao();
        }
        return mSerialDao;
    }

    /**
     * 删除所有
     */
    public void delete() {
        // Clears every row; unlike the other writes, this method catches no exceptions.
        init();
        dbHandler.delete("order_list", null, null);
    }

    public void insert(List<OrderList> entity) {
        init();
        try {
            if (!CollectionsWrapper.isEmpty(entity)) {
                // The whole batch runs in one transaction; commitTransaction is reached only if
                // every item is processed, while endTransaction always runs in the finally.
                dbHandler.beginTransaction();
                try {
                for (OrderList using_car : entity) {
                    OrderList el = queryByid(using_car.getOrder_sn());
                    if (el != null) {
                        // 如果是更小的会话总数量  则保留本地的数量
                        if (Integer.parseInt(using_car.getContact_num()) < Integer.parseInt(el.getContact_num())) {
                            using_car.setContact_num(el.getContact_num());
                        }
                        // The old row is deleted and the merged one inserted, rather than updated
                        // in place.
                        dbHandler.delete("order_list", getWhere("order_sn", el.getOrder_sn()), null);
                    }
                    dbHandler.insert("order_list", using_car.getContentValues());
                }
                dbHandler.commitTransaction();
                } finally {
                    dbHandler.endTransaction();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 插入或者更新
     */
    public synchronized void insertOrUpdate(OrderList using_car, String order_sn) {
        if (using_car != null) {
            init();
            try {
                dbHandler.beginTransaction();
                String whereStr;
                // The lookup uses the order_sn argument, not the one inside using_car.
                if (exist(order_sn)) {//存在则更新
                    Where where = new Where();
                    where.append("order_sn", order_sn);
                    whereStr = where.toString();
                    dbHandler.update("order_list", using_car.getContentValues(), whereStr, null);
                } else {//不存在则插入
                    dbHandler.insert("order_list", using_car.getContentValues());
                }

                dbHandler.commitTransaction();
                dbHandler.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the emptiness of count matters here; the stored contact_num grows by exactly one, so
     * "4" becomes "5". Nothing happens when no order with this order_sn exists.
     */
    public synchronized void insertOrUpdateCounts(String order_sn, String count) {
        if (!TextUtils.isEmpty(count)) {
            init();
            try {
                OrderList el = queryByid(order_sn);
                if (el != null) {
                    el.setContact_num("" + (Integer.parseInt(el.getContact_num()) + 1));
                    // insertOrUpdate is synchronized on the same instance and is re-entered here.
                    insertOrUpdate(el, order_sn);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public synchronized boolean exist(String serialID) {
        init();
        String whereStr = "";
        Where where = new Where();
        where.append("order_sn", serialID);
        whereStr = where.toString();
        int count = 0;
        Cursor cursor = dbHandler.query("order_list", null, whereStr, null, null);
        if (cursor != null) {
            count = cursor.getCount();
        }
        if (cursor != null) {
            cursor.close();
        }
        return count > 0;
    }

    /**
     * Returns null for an empty id and also when no row matches, because list.get(0) then throws
     * and the catch sets null; when several rows match, the first one read is returned.
     */
    public OrderList queryByid(String ask_id) {
        init();
        Where where = new Where();
        OrderList order = null;
        if (TextUtils.isEmpty(ask_id)) {
            return null;
        } else {
            where.append("order_sn", ask_id);
        }
        Cursor cursor = null;
        try {
            cursor = dbHandler.query(false, "order_list", null, where.toString(), null, null, null, null, null);
            ArrayList<OrderList> list = cursorToList(cursor);
            order = list.get(0);
        } catch (Exception e) {
            e.printStackTrace();
            order = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return order;
    }

    /**
     * Returns null if the query or the reading fails.
     */
    public ArrayList<OrderList> queryAll() {
        init();
        try {
            Cursor cursor = dbHandler.query("order_list", null, null, null, null, null, null);
            ArrayList<OrderList> list = cursorToList(cursor);
            cursor.close();
            return list;
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Reads from the cursor's current position to the end and builds one OrderList per row; the
     * caller closes the cursor.
     */
    private ArrayList<OrderList> cursorToList(Cursor cursor) {
        ArrayList<OrderList> list = new ArrayList<OrderList>();
        OrderList massage;
        while (cursor.moveToNext()) {
            massage = new OrderList(cursor);
            list.add(massage);
        }
        return list;
    }
}
