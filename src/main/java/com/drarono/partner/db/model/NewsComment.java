/*
 * Maps a comment on a news item between a Cursor row, ContentValues and getters and setters, under
 * the table named by @Table. Eight columns, including the integer agree count and a
 * localFullContent string, go both ways through the Cursor constructor and getContentValues. Other
 * state is held only in memory and never read from or written to the table: the local type, the
 * user id, the list of Floor entries and a temporary agree count. Floor is a plain holder for one
 * entry of that list.
 */
package com.drarono.partner.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.partner.annotation.Column;
import com.drarono.partner.annotation.Table;

import java.util.List;

@Table(NewsComment.TABLE_NAME)
public class NewsComment extends CachedModel {

    public static final String TABLE_NAME = "news_comment";

    public static final String COMMENT_ID = "CommentID";
    public static final String PUBLISH_TIME = "PublishTime";
    public static final String NEWS_ID = "news_id";
    public static final String AGREE_COUNT = "AgreeCount";
    public static final String USER_NAME = "UserName";
    public static final String USER_AVATAR = "UserAvatar";
    public static final String CONTENT = "Content";

    /**
     * A persisted text column, separate from the in-memory FullContent list; nothing in this class
     * converts between the two.
     */
    public static final String LOCAL_FULL_CONTENT = "localFullContent";

    /**
     * 非数据库字段
     */
    public static final int TYPE_NULL = 0;
    /**
     * Values for localType. A new comment starts at TYPE_NULL, and setLocalType does not restrict
     * its argument to these three.
     */
    public static final int TYPE_HOT = 1;
    public static final int TYPE_NEWS = 2;

    private int localType = TYPE_NULL;


    @Column(COMMENT_ID)
    private String CommentID;
    @Column(PUBLISH_TIME)
    private String PublishTime;
    @Column(NEWS_ID)
    private String newsId;
    @Column(USER_NAME)
    private String UserName;
    @Column(USER_AVATAR)
    private String UserAvatar;
    @Column(CONTENT)
    private String Content;
    /**
     * Declared as integer, read with getInt and written as an int, so unlike the other columns
     * here it is never handled as text.
     */
    @Column(value = AGREE_COUNT, type = "integer")
    private int AgreeCount;

    /**
     * 下面是非数据库字段
     */
    private String UserID;

    /**
     * A list of Floor entries kept only in memory. It starts null and the Cursor constructor never
     * fills it.
     */
    private List<Floor> FullContent;

    /**
     * Not persisted. A value set here is not written by getContentValues, and it is 0 again on an
     * object rebuilt from a cursor.
     */
    private int tempAgree;

    @Column(LOCAL_FULL_CONTENT)
    private String localFullContent;

    /**
     * Holds one entry's user name, content and publish time as plain strings, with no column
     * mapping of its own.
     */
    public static class Floor {
        private String UserName;
        private String Content;
        private String PublishTime;

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String userName) {
            UserName = userName;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            Content = content;
        }

        public String getPublishTime() {
            return PublishTime;
        }

        public void setPublishTime(String publishTime) {
            PublishTime = publishTime;
        }

    }

    public NewsComment() {
        super();
    }

    /**
     * Reads the current row's eight columns. localType stays TYPE_NULL, and UserID, FullContent
     * and tempAgree keep their defaults.
     */
    public NewsComment(Cursor cursor) {
        super(cursor);
        CommentID = cursor.getString(cursor.getColumnIndex(COMMENT_ID));
        PublishTime = cursor.getString(cursor.getColumnIndex(PUBLISH_TIME));
        newsId = cursor.getString(cursor.getColumnIndex(NEWS_ID));
        UserName = cursor.getString(cursor.getColumnIndex(USER_NAME));
        UserAvatar = cursor.getString(cursor.getColumnIndex(USER_AVATAR));
        Content = cursor.getString(cursor.getColumnIndex(CONTENT));
        AgreeCount = cursor.getInt(cursor.getColumnIndex(AGREE_COUNT));
        localFullContent = cursor.getString(cursor.getColumnIndex(LOCAL_FULL_CONTENT));

    }

    @Override
    public ContentValues getContentValues() {
        CV cv = new CV();
        cv.put(COMMENT_ID, CommentID);
        cv.put(PUBLISH_TIME, PublishTime);
        cv.put(NEWS_ID, newsId);
        cv.put(USER_NAME, UserName);
        cv.put(USER_AVATAR, UserAvatar);
        cv.put(CONTENT, Content);
        cv.put(AGREE_COUNT, AgreeCount);
        cv.put(LOCAL_FULL_CONTENT, localFullContent);
        return cv.get();
    }

    public String getCommentID() {
        return CommentID;
    }

    public void setCommentID(String commentID) {
        CommentID = commentID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUserAvatar() {
        return UserAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        UserAvatar = userAvatar;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getPublishTime() {
        return PublishTime;
    }

    public void setPublishTime(String publishTime) {
        PublishTime = publishTime;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public int getAgreeCount() {
        return AgreeCount;
    }

    public void setAgreeCount(int agreeCount) {
        AgreeCount = agreeCount;
    }

    public List<Floor> getFullContent() {
        return FullContent;
    }

    /**
     * Stores the given list reference as is, so later changes to that list are seen through
     * getFullContent.
     */
    public void setFullContent(List<Floor> fullContent) {
        FullContent = fullContent;
    }

    public int getLocalType() {
        return localType;
    }

    public void setLocalType(int localType) {
        this.localType = localType;
    }

    public int getTempAgree() {
        return tempAgree;
    }

    public void setTempAgree(int tempAgree) {
        this.tempAgree = tempAgree;
    }

    public String getLocalFullContent() {
        return localFullContent;
    }

    public void setLocalFullContent(String localFullContent) {
        this.localFullContent = localFullContent;
    }
}
