/*
 * Holds shared string constants for the local SQLite store: the two base column names every
 * annotated table gets, list item keys, message attribute keys and the columns of a brand table,
 * plus a static DBHandler slot.
 */
package com.drarono.partner.db;

public class DBConstants {

    
    public static DBHandler dbHandler;

    
    /**
     * Every table built by DBOpenHelper.createTable starts with these two columns: _id as integer
     * primary key, then updateTime as varchar.
     */
    public static final String ID = "_id";
    public static final String UPDATETIME = "updateTime";
    /**
     * 账号在别处登录
     */
    public static final String ACCOUNT_REMOVED = "account_removed";

    /**
     * 新朋友
     */
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    /**
     * 群聊
     */
    public static final String GROUP_USERNAME = "item_groups";
    /**
     * 聊天室
     */
    public static final String CHAT_ROOM = "item_chatroom";

    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";

    public static final String TABLE_BRAND = "brand";
    public static final String BRAND_NAME = "Name";
    public static final String BRAND_INITIAL = "Initial";
    public static final String BRAND_COVERPHOTO = "CoverPhoto";
    public static final String BRAND_HOTFLAG = "hotflag";
    public static final String BRAND_PV = "PV";
    public static final String BRAND_HOTPV = "hotPv";
    public static final String BRAND_UPDATETIME = "updateTime";
    public static final String BRAND_FILEPATH = "filePath";
    public static final String BRAND_MASTERID = "MasterID";
}
