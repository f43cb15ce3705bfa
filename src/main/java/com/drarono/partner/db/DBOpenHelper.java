/*
 * Opens the app's SQLite database and builds its schema. onCreate makes one table per model class
 * by reading its @Table name and @Column fields through reflection, then runs three fixed CREATE
 * statements. Every statement uses "if not exists", so rerunning onCreate leaves existing tables
 * and their rows alone. onUpgrade and onDowngrade depend on that: they add or drop a table and
 * reuse the same builders. getInstance keeps one shared helper, though the public constructor also
 * lets callers such as BaseDao make their own.
 */
package com.drarono.partner.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.drarono.partner.annotation.Column;
import com.drarono.partner.annotation.Table;
import com.drarono.partner.db.model.CachedModel;
import com.drarono.partner.db.model.EmojiHistoryModel;
import com.drarono.partner.db.model.PeerDetailModel;
import com.drarono.partner.db.model.ReceiverHxNewMessageModel;
import com.drarono.partner.model.CalledHistory;
import com.drarono.partner.model.CityParse;
import com.drarono.partner.model.EnquiryList;
import com.drarono.partner.model.ForumList;
import com.drarono.partner.model.OrderList;
import com.drarono.partner.tool.Logger;

import java.lang.reflect.Field;

public class DBOpenHelper extends SQLiteOpenHelper
{

    private String TAG = "DBOpenHelper";

    private static DBOpenHelper instance;

    private static final String INIVTE_MESSAGE_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS "
            + "new_friends_msgs (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, groupid TEXT, groupname TEXT, "
            + "reason TEXT, status INTEGER, isInviteFromMe INTEGER, "
            + "time TEXT); ";

    private static final String USERNAME_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS "
            + "uers (nick TEXT, avatar TEXT, username TEXT PRIMARY KEY);";

    private static final String CREATE_PREF_TABLE = "CREATE TABLE IF NOT EXISTS "
            + "pref (disabled_groups TEXT, disabled_ids TEXT);";

    /**
     * The schema version SQLite stores in the file; onUpgrade runs only after this is raised above
     * the stored value, and onDowngrade only if it falls below it.
     */
    private static final int VERSION = 1;

    private static final String DB_NAME = "yichepartner";

    public DBOpenHelper(Context context)
    {
        super(context, DB_NAME, null, VERSION);
        Logger.i(TAG, "DBOpenHelper constructor");
    }

    public static DBOpenHelper getInstance(Context context)
    {
        if (instance == null)
        {
            // The application context is used so the cached helper never holds on to the Activity
            // or Service that first asked for it.
            instance = new DBOpenHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        Logger.d(TAG, "onCreate");
        // 询价单
        createTable(db, EnquiryList.class);
        // 经销商拨打历史表
        createTable(db, CalledHistory.class);
        // 省会城市列表
        createTable(db, CityParse.CityItem.class);
        // 查看车商详情产生的人
        createTable(db,PeerDetailModel.class);
        //接收到的环信消息
        createTable(db,ReceiverHxNewMessageModel.class);
        // 订单卡提交的询价单
        createTable(db, OrderList.class);
        // 帖子列表
        createTable(db,ForumList.class);
        // 表情历史
        createTable(db, EmojiHistoryModel.class);
        
        // 用户
        db.execSQL(USERNAME_TABLE_CREATE);
        // 新朋友
        db.execSQL(INIVTE_MESSAGE_TABLE_CREATE);
        // Like the annotated tables, these three tables are guarded by "if not exists".
        db.execSQL(CREATE_PREF_TABLE);
    }

  

    private void dropAllTables(SQLiteDatabase db)
    {
       // Only the table named CityItem is dropped; onDowngrade then relies on onCreate to rebuild
       // it while the other tables stay.
       dropTable(db, "CityItem");
    }

    private void deleteTABLE_PROMOTIONRANK(SQLiteDatabase db)
    {
        db.execSQL("drop table if exists " + DBConstants.TABLE_BRAND);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Each case is keyed by the version the file had before; for a file at version 1 the
        // CityItem table is created if it is absent, and any other old version changes nothing.
        switch (oldVersion)
        {
            case 1 :
            {
                createTable(db, CityParse.CityItem.class);
            }
                break;
            default :
                break;
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        dropAllTables(db);
        onCreate(db);
    }

    
    private void createTable(SQLiteDatabase db, Class<? extends CachedModel> clazz)
    {
        createTable(db, clazz, false, false);
    }

    private void createTable(SQLiteDatabase db, Class<? extends CachedModel> clazz, boolean isFavorable,
            boolean isHistoryable)
    {
        // Classes without a @Table annotation yield null here, and an empty name skips creation
        // entirely.
        String tableName = getTableName(clazz);
        Logger.v(TAG, tableName+"");
        if (!TextUtils.isEmpty(tableName))
        {
            StringBuilder sqlBuilder = new StringBuilder("create table if not exists ");
            sqlBuilder.append(tableName).append("(");
            sqlBuilder.append(DBConstants.ID).append(" integer primary key ");
            sqlBuilder.append(",").append(DBConstants.UPDATETIME).append(" varchar");
            // getDeclaredFields returns only fields declared on this class, so @Column fields
            // inherited from a superclass get no column. A single field annotated with value
            // "name" gives "create table if not exists T(_id integer primary key ,updateTime
            // varchar,name" followed by its declared type and " )".
            Field[] fields = clazz.getDeclaredFields();
            if (fields != null && fields.length > 0)
            {
                for (Field field : fields)
                {
                    Column column = field.getAnnotation(Column.class);
                    if (column != null)
                    {
                        String columnName = column.value();
                        // Annotated fields with an empty column name are skipped rather than
                        // producing a bare comma.
                        if (!TextUtils.isEmpty(columnName))
                        {
                            sqlBuilder.append(",");
                            sqlBuilder.append(columnName).append(" ").append(column.type());
                        }
                    }
                }
                sqlBuilder.append(" )");
            }
            db.execSQL(sqlBuilder.toString());

        }
    }

    private void addColumn(SQLiteDatabase db, String tableName, String columnName)
    {
        try
        {
            // Any failure, such as the column already existing, is swallowed, so the call can be
            // repeated without breaking an upgrade.
            db.execSQL("alter table " + tableName + " add column " + columnName + " varchar");
        } catch (Exception e)
        {}
    }

    private void dropTable(SQLiteDatabase db, String tableName)
    {
        if (!TextUtils.isEmpty(tableName))
        {
            db.execSQL("drop table if exists " + tableName);
        }
    }

    private String getTableName(Class<? extends CachedModel> clazz)
    {
        String name = null;
        Table table = clazz.getAnnotation(Table.class);
        if (table != null)
        {
            name = table.value();
        }
        return name;
    }
}
