/*
 * Maps a news item between a Cursor row, ContentValues and getters and setters, with the table
 * named by @Table. Thirteen columns travel both ways through the Cursor constructor and
 * getContentValues, keyed by the constants also given to @Column. Two URL fields sit outside that
 * mapping and live only in memory. Three text fields start as empty strings on a new object but
 * take whatever the row holds when read from a cursor.
 */
package com.drarono.partner.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.partner.annotation.Column;
import com.drarono.partner.annotation.Table;

import java.io.Serializable;

@Table(News.TABLE_NAME)
public class News extends CachedModel implements Serializable {

    private static final long serialVersionUID = -6976391361085691521L;
    public static final String TABLE_NAME = "news";

    private String firstPicUrl;// 第一张图的url

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getFirstPicUrl() {
        return firstPicUrl;
    }

    public void setFirstPicUrl(String firstPicUrl) {
        this.firstPicUrl = firstPicUrl;
    }

    /**
     * Like firstPicUrl, this is kept only in memory, and the Cursor constructor leaves it null.
     */
    private String sourceUrl;// 新闻对应的url

    public static final String TYPE = "type";
    public static final String AUTHOR = "author";
    public static final String CATEGORYID = "categoryId";
    public static final String CONTENT = "content";
    public static final String FILEPATH = "filepath";
    public static final String NEWSID = "newsid";
    public static final String PICCOVER = "PicCover";
    public static final String PUBLISHTIME = "publishtime";
    public static final String SUMMARY = "summary";
    public static final String TITLE = "title";
    public static final String FACETITLE = "facetitle";
    public static final String SERIAL_ID = "serialid";
    public static final String PICTEMOLET = "pictemplet";

    @Column(TYPE)
    private String type;
    /**
     * Defaults to an empty string only for objects made with News(). The Cursor constructor
     * overwrites it with the row value, which may be null.
     */
    @Column(AUTHOR)
    private String author = "";
    @Column(CATEGORYID)
    private String CategoryID;
    @Column(CONTENT)
    private String content;
    @Column(FILEPATH)
    private String filepath;
    @Column(NEWSID)
    private String newsid;
    @Column(PICCOVER)
    private String PicCover;
    /**
     * Same default rule as author: "" on a new object, the raw column value after a cursor read.
     */
    @Column(PUBLISHTIME)
    private String publishtime = "";
    @Column(SUMMARY)
    private String summary;
    @Column(TITLE)
    private String title;
    /**
     * Same default rule as author and publishtime.
     */
    @Column(FACETITLE)
    private String facetitle = "";
    @Column(SERIAL_ID)
    private String serialid;
    @Column(PICTEMOLET)
    private String PicTemplet;

    public News() {
        super();
    }

    /**
     * Reads the current row, so all thirteen columns must be in the query. firstPicUrl and
     * sourceUrl stay null.
     */
    public News(Cursor cursor) {
        super(cursor);
        type = cursor.getString(cursor.getColumnIndex(TYPE));
        author = cursor.getString(cursor.getColumnIndex(AUTHOR));
        CategoryID = cursor.getString(cursor.getColumnIndex(CATEGORYID));
        content = cursor.getString(cursor.getColumnIndex(CONTENT));
        filepath = cursor.getString(cursor.getColumnIndex(FILEPATH));
        newsid = cursor.getString(cursor.getColumnIndex(NEWSID));
        PicCover = cursor.getString(cursor.getColumnIndex(PICCOVER));
        publishtime = cursor.getString(cursor.getColumnIndex(PUBLISHTIME));
        summary = cursor.getString(cursor.getColumnIndex(SUMMARY));
        title = cursor.getString(cursor.getColumnIndex(TITLE));
        facetitle = cursor.getString(cursor.getColumnIndex(FACETITLE));
        serialid = cursor.getString(cursor.getColumnIndex(SERIAL_ID));
        PicTemplet = cursor.getString(cursor.getColumnIndex(PICTEMOLET));
    }

    @Override
    public ContentValues getContentValues() {
        CV cv = new CV();
        cv.put(TYPE, type);
        cv.put(AUTHOR, author);
        cv.put(CATEGORYID, CategoryID);
        cv.put(CONTENT, content);
        cv.put(FILEPATH, filepath);
        cv.put(NEWSID, newsid);
        cv.put(PICCOVER, PicCover);
        cv.put(PUBLISHTIME, publishtime);
        cv.put(SUMMARY, summary);
        cv.put(TITLE, title);
        cv.put(FACETITLE, facetitle);
        cv.put(SERIAL_ID, serialid);
        cv.put(PICTEMOLET, PicTemplet);
        return cv.get();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCategoryID() {
        return CategoryID;
    }

    /**
     * Setters for the capitalised fields can assign without this. because the parameter differs
     * from the field only in the case of its first letter.
     */
    public void setCategoryID(String categoryID) {
        CategoryID = categoryID;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getNewsid() {
        return newsid;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public String getPicCover() {
        return PicCover;
    }

    /**
     * Same case-only naming difference as setCategoryID, so the assignment reaches the field and
     * not the parameter.
     */
    public void setPicCover(String picCover) {
        PicCover = picCover;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFacetitle() {
        return facetitle;
    }

    public void setFacetitle(String facetitle) {
        this.facetitle = facetitle;
    }

    public String getSerialid() {
        return serialid;
    }

    public void setSerialid(String serialid) {
        this.serialid = serialid;
    }

    public String getPicTemplet() {
        return PicTemplet;
    }

    /**
     * Writes the field mapped to the "pictemplet" column, which getContentValues stores under
     * PICTEMOLET.
     */
    public void setPicTemplet(String picTemplet) {
        PicTemplet = picTemplet;
    }
}
