/*
 * Keeps a record linking the local chat account to the other party of a chat message. It also
 * holds the other party's nickname, photo, user id and, in one case, brand name. A record is built
 * either from a cursor row or from an EMMessage. In the second case the local side comes from
 * saved user preferences, and the other side from the message's endpoints and custom attributes.
 * getContentValues writes the same nine columns the Cursor constructor reads, so records
 * round-trip through the table.
 */
package com.drarono.partner.db.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.easemob.chat.EMMessage;
import com.drarono.partner.annotation.Column;
import com.drarono.partner.annotation.Table;
import com.drarono.partner.tool.preferencetool.UserPreferenceUtils;

@Table(ReceiverHxNewMessageModel.TABLE_NAME)
public class ReceiverHxNewMessageModel extends CachedModel {

    public static final String TABLE_NAME = "receiverhxnewmessagemodel";
    public static final String MY_HX_USER_ID = "my_hx_userid";
    public static final String OTHER_HX_USER_ID = "other_hx_userid";
    public static final String SENDER_IDENTITY = "sender_identity";
    public static final String PHOTO_URL = "photo_url";
    public static final String BRAND_NAME = "brand_name";
    public static final String MY_NICK_NAME = "my_nick_name";
    public static final String OTHER_NICK_NAME = "other_nick_name";
    public static final String MY_USER_ID = "my_user_id";
    public static final String OTHER_USER_ID = "other_user_id";

    @Column(MY_HX_USER_ID)
    private String my_hx_userid;

    @Column(OTHER_HX_USER_ID)
    private String other_hx_userid;

    /**
     * Stored as an int, unlike the other columns. The message constructor reads it with
     * getIntAttribute, and the Cursor constructor with getInt.
     */
    @Column(SENDER_IDENTITY)
    private int sender_identity;

    @Column(PHOTO_URL)
    private String photo_url;

    @Column(BRAND_NAME)
    private String brand_name;

    @Column(MY_NICK_NAME)
    private String my_nick_name;

    @Column(OTHER_NICK_NAME)
    private String other_nick_name;

    @Column(MY_USER_ID)
    private String my_user_id;

    @Column(OTHER_USER_ID)
    private String other_user_id;

    public ReceiverHxNewMessageModel(){
        
    }
    
    /**
     * Reads nine columns by name after CachedModel reads its part. Each must be in the projection,
     * since a missing name gives index -1, which the cursor getters do not accept.
     */
    public ReceiverHxNewMessageModel(Cursor cursor) {
        super(cursor);
        this.my_hx_userid = cursor.getString(cursor.getColumnIndex(MY_HX_USER_ID));
        this.other_hx_userid = cursor.getString(cursor.getColumnIndex(OTHER_HX_USER_ID));

        this.sender_identity = cursor.getInt(cursor.getColumnIndex(SENDER_IDENTITY));

        this.photo_url = cursor.getString(cursor.getColumnIndex(PHOTO_URL));

        this.brand_name = cursor.getString(cursor.getColumnIndex(BRAND_NAME));

        this.my_user_id = cursor.getString(cursor.getColumnIndex(MY_USER_ID));
        this.other_user_id = cursor.getString(cursor.getColumnIndex(OTHER_USER_ID));

        this.my_nick_name = cursor.getString(cursor.getColumnIndex(MY_NICK_NAME));
        this.other_nick_name = cursor.getString(cursor.getColumnIndex(OTHER_NICK_NAME));
        
    }

    /**
     * Writes the nine keys the Cursor constructor reads, with sender_identity put as an int and
     * the rest as Strings.
     */
    @Override
    public ContentValues getContentValues() {
        CV cv = new CV();
        cv.put(MY_HX_USER_ID, this.my_hx_userid);
        cv.put(OTHER_HX_USER_ID, this.other_hx_userid);
        
        cv.put(SENDER_IDENTITY, this.sender_identity);
        cv.put(PHOTO_URL, this.photo_url);
        
        cv.put(BRAND_NAME, this.brand_name);
        
        cv.put(MY_USER_ID, this.my_user_id);
        cv.put(OTHER_USER_ID, other_user_id);
        
        cv.put(MY_NICK_NAME, this.my_nick_name);
        cv.put(OTHER_NICK_NAME, other_nick_name);

        return cv.get();
    }

    /**
     * Builds the record from a chat message, local ids first and then the other side. The
     * constructor declares throws Exception, so a failure while reading an attribute propagates to
     * the caller and no record is made.
     */
    public ReceiverHxNewMessageModel(EMMessage message) throws Exception{
            this.my_hx_userid = UserPreferenceUtils.getHxUserId();
            // Picks the other party by matching the local id against either end. With local id a,
            // a message from a to b gives b, and one from b to a also gives b. If neither end
            // matches, other_hx_userid stays null; TextUtils.equals also counts two nulls as
            // equal.
            if(TextUtils.equals(my_hx_userid, message.getFrom())){
                this.other_hx_userid = message.getTo();
            } else if(TextUtils.equals(my_hx_userid, message.getTo())){
                this.other_hx_userid = message.getFrom();
            }

            this.sender_identity = message.getIntAttribute("sender_identity");
            this.photo_url = message.getStringAttribute("photo_url");  
            this.other_nick_name = message.getStringAttribute("nick_name");
            // brand_name is read only when sender_identity is 1. For any other value it stays null
            // and is stored as null.
            if (this.sender_identity == 1) {

                this.brand_name = message.getStringAttribute("brand_name");
            } 
            
            // The user id and nickname taken from the message describe the other party. The my_
            // fields always come from local preferences, never from the message.
            this.other_user_id = message.getStringAttribute("user_id");
            this.my_nick_name = UserPreferenceUtils.getUserNickName();
            this.my_user_id = UserPreferenceUtils.getUid();
        
    }
    
    
    public String getMy_hx_userid() {
        return my_hx_userid;
    }

    public void setMy_hx_userid(String my_hx_userid) {
        this.my_hx_userid = my_hx_userid;
    }

    public String getOther_hx_userid() {
        return other_hx_userid;
    }

    public void setOther_hx_userid(String other_hx_userid) {
        this.other_hx_userid = other_hx_userid;
    }

    public int getSender_identity() {
        return sender_identity;
    }

    public void setSender_identity(int sender_identity) {
        this.sender_identity = sender_identity;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getMy_nick_name() {
        return my_nick_name;
    }

    public void setMy_nick_name(String my_nick_name) {
        this.my_nick_name = my_nick_name;
    }

    public String getOther_nick_name() {
        return other_nick_name;
    }

    public void setOther_nick_name(String other_nick_name) {
        this.other_nick_name = other_nick_name;
    }

    public String getMy_user_id() {
        return my_user_id;
    }

    public void setMy_user_id(String my_user_id) {
        this.my_user_id = my_user_id;
    }

    public String getOther_user_id() {
        return other_user_id;
    }

    public void setOther_user_id(String other_user_id) {
        this.other_user_id = other_user_id;
    }

}
