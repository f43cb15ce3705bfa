/*
 * Base for the DAO singletons. init attaches each DAO to one DBHandler held in a static field on
 * DBHandler and opens it if it is closed. The helpers turn cursors into sets, lists or model
 * objects and build quoted where clauses, and the set and list readers close the cursor they are
 * given.
 */
package com.drarono.partner.db.dao;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.drarono.partner.DraroNoPartnerApplication;
import com.drarono.partner.db.DBHandler;
import com.drarono.partner.db.DBOpenHelper;
import com.drarono.partner.db.model.CachedModel;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashSet;

public abstract class BaseDao {
    protected DBHandler dbHandler;

    protected void init() {
        DBOpenHelper helper = null;
        // The handler is created once and shared by every DAO, so all of them work on the same
        // connection and transaction state.
        if (DBHandler.dbHandler == null) {
            helper = new DBOpenHelper(DraroNoPartnerApplication.getInstance());
            DBHandler.dbHandler = new DBHandler(helper);
        }

        dbHandler = DBHandler.dbHandler;
        // An exception from the first openDatabase call reaches the caller, which is why
        // subclasses wrap init in try/catch; the second, guarded call only prints its errors.
        if (!dbHandler.isOpen()) {
            dbHandler.openDatabase();
            try {
                dbHandler.openDatabase();
            } catch (SQLiteException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * 读取游标第一列的字符串到集合，并关闭游标
     */
    protected HashSet<String> singleCursorToList(Cursor cursor) {
        // A HashSet drops duplicate values and row order; any read error is ignored and the values
        // read so far are returned.
        HashSet<String> list = new HashSet<String>();
        try {
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                list.add(name);
            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }
        return list;
    }

    protected HashSet<Integer> singleIntCursorToList(Cursor cursor) {
        HashSet<Integer> list = new HashSet<Integer>();
        try {
            while (cursor.moveToNext()) {
                int name = cursor.getInt(0);
                list.add(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed even after a read error, which is printed and leaves a partial set.
            cursor.close();
        }
        return list;
    }

    /**
     * Keeps duplicates and row order. The cursor is always closed.
     */
    protected ArrayList<String> singleCursorToArrayList(Cursor cursor) {
        ArrayList<String> list = new ArrayList<String>();
        try {
            // Unlike the set readers, a read error is not caught and propagates after the cursor
            // is closed.
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                list.add(name);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * 解析游标转成list T extends CachedModel
     */
    protected <T extends CachedModel> ArrayList<T> readCursorToList(Cursor cursor, Class<T> clazz) {
        ArrayList<T> list = new ArrayList<T>();
        try {
            // Needs a public constructor taking a Cursor; each call builds one model from the row
            // the cursor currently points at. A missing constructor, a null cursor or a failing
            // row is printed, and the rows built so far are returned.
            Constructor<T> constructor = clazz.getConstructor(Cursor.class);
            if (constructor != null) {
                while (cursor.moveToNext()) {
                    T instance = constructor.newInstance(cursor);
                    list.add(instance);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    protected String getStringByCursor(Cursor cursor, String columnName) {
        // getColumnIndex gives -1 for an absent column, so the column must be in the cursor's
        // projection.
        return cursor.getString(cursor.getColumnIndex(columnName));
    }

    protected int getIntByCursor(Cursor cursor, String columnName) {
        return cursor.getInt(cursor.getColumnIndex(columnName));

    }

    /**
     * Builds an equality clause with the value quoted, e.g. ("Car_ID", "12") gives "Car_ID =
     * '12'". If either argument is empty, the fixed string "drarono" is returned instead.
     */
    protected String getWhere(String name, String value) {
        return (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) ? name
                .concat(" = ").concat(DatabaseUtils.sqlEscapeString(value)) : "drarono";
    }

    protected String getUpdateWhere(String name, String value) {
        // Same as getWhere but with "!=": ("Car_ID", "12") gives "Car_ID!= '12'", and an empty
        // argument also gives "drarono".
        return (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) ? name
                .concat("!= ").concat(DatabaseUtils.sqlEscapeString(value)) : "drarono";
    }

}
