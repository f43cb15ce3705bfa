/*
 * Stores and reads comment rows of the news_comment table, keyed by the pair of CommentID and
 * news_id, through the shared dbHandler that init() prepares before each access. query, getCount
 * and queryLocalId read the rows of one news item, and query also turns the JSON text kept in
 * localFullContent back into a list of Floor objects. delete() walks every row returned by
 * queryAll and removes, one row at a time, those that TimeUtil.isDeprecated4Day reports as stale.
 * Every public data method is synchronized on the single instance, and each one prints any
 * exception and returns its default value.
 */
package com.drarono.partner.db.dao;

import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.drarono.partner.db.model.NewsComment;
import com.drarono.partner.tool.CollectionsWrapper;
import com.drarono.partner.tool.Logger;
import com.drarono.partner.tool.TimeUtil;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 消息dao
 */

public class NewsCommentDao extends BaseDao {
    private static final String TAG = "NewsCommentDao";
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static NewsCommentDao mNewsCommentDao;

    private NewsCommentDao() {
    }

    public static NewsCommentDao getInstance() {
        if (mNewsCommentDao == null) {
            mNewsCommentDao = new NewsCommentDao();
        }
        return mNewsCommentDao;
    }

    /**
     * Inserts without checking for an existing row with the same CommentID and news_id, and only
     * prints a failure.
     */
    public synchronized void insert(NewsComment entity) {
        try {
            init();
            dbHandler.insert("news_comment", entity.getContentValues());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The two conditions are joined with and, so only the comment with this ID under this news
     * item is removed; Where doubles any single quote in the values.
     */
    public synchronized void deleteById( String newsId, String ID) {
        try {
            init();
            Where where = new Where();
            where.append("CommentID", ID);
            where.append("news_id",newsId);
            dbHandler.delete("news_comment", where.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null if the read itself fails, and otherwise whatever readCursorToList yields.
     */
    public synchronized ArrayList<NewsComment> query(String newsId) {
        ArrayList<NewsComment> list = null;
        try {
            init();

            Cursor cursor = dbHandler.query("news_comment", null, getWhere("news_id",newsId), null, null);
            list = readCursorToList(cursor, NewsComment.class);
            if (cursor != null) {
                cursor.close();
            }
            // The parse runs in its own try, so a malformed JSON string stops the conversion but
            // the rows read so far are still returned.
            try {
                if (!CollectionsWrapper.isEmpty(list)) {
                    int size = list.size();
                    NewsComment item = null;
                    String localFlus = null;
                    for (int i = 0; i < size; i++) {
                        item = list.get(i);
                        localFlus = item.getLocalFullContent();
                        // Rows with an empty localFullContent keep the fullContent that
                        // readCursorToList gave them.
                        if (!TextUtils.isEmpty(localFlus)) {
                            Logger.i("NewsCommentDao", "from database toLocalFullContent====" + localFlus);
                            item.setFullContent(JSON.parseArray(localFlus, NewsComment.Floor
                                    .class));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Counts the matching rows through the cursor rather than with SQL count; 0 is returned when
     * the cursor is null or the query throws.
     */
    public synchronized int getCount(String newsId) {
        int count = 0 ;
        try {
            init();
            Cursor cursor = dbHandler.query("news_comment", null,  getWhere("news_id",newsId), null, null);
            if (cursor != null) {
                count = cursor.getCount() ;
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    public synchronized ArrayList<NewsComment> queryAll() {
        ArrayList<NewsComment> list = null;
        try {
            init();
            Cursor cursor = dbHandler.query("news_comment", null, null, null, null);
            list = readCursorToList(cursor, NewsComment.class);
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns null rather than an empty set when no row matches, so callers must check for null;
     * repeated CommentIDs collapse into one entry.
     */
    public synchronized HashSet<String> queryLocalId(String newsId) {
        HashSet<String> ids = null;
        try {
            init();
            Cursor cursor = dbHandler.query("news_comment", null, getWhere("news_id",newsId), null, null);
            ArrayList<NewsComment> list = readCursorToList(cursor, NewsComment.class);
            if (!CollectionsWrapper.isEmpty(list)) {
                ids = new HashSet<>();
                for (NewsComment newsComment : list) {
                    ids.add(newsComment.getCommentID());
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ids;
    }


    /**
     * queryAll is synchronized on this same instance, and Java lets the thread re-enter it from
     * here.
     */
    public synchronized void delete() {
        try {
            init();
            ArrayList<NewsComment> list = queryAll();
            if(!CollectionsWrapper.isEmpty(list))
            for (NewsComment item : list) {  //删除四天以前的
                // Each stale row is deleted by its own CommentID and news_id pair, so one delete
                // that throws ends the loop through the outer catch and leaves the later rows in
                // place.
                if(TimeUtil.isDeprecated4Day(item.getUpdateTime())){
                    Where where = new Where();
                    where.append("CommentID", item.getCommentID());
                    where.append("news_id",item.getNewsId());
                    dbHandler.delete("news_comment", where.toString(), null);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
