/*
 * Declares the columns of a message record through @Column annotations and matching string
 * constants, with a getter and setter for each field. Unlike the other models beside it, it
 * defines no Cursor constructor and no getContentValues override of its own. Any mapping of rows
 * to and from this class therefore comes from CachedModel or from how the annotations are handled.
 * All ten fields are Strings, and none is validated or given a default.
 */
package com.drarono.partner.db.model;

import com.drarono.partner.annotation.Column;

public class MessageModel extends CachedModel {

    public static final String TABLE_NAME = "messagemodel";

    public static final String USERNAME = "username";
    public static final String UID = "uid";
    public static final String PUSH_ID = "push_id";
    public static final String PUSH_CONTENT = "push_content";
    public static final String PUSH_DATE = "push_date";
    public static final String CREATE_DATE = "create_date";
    public static final String PUSH_TYPE = "push_type";
    public static final String MESSAGE_ID = "message_id";
    public static final String ORDER_ID = "order_id";
    public static final String DEL = "del";

    /**
     * Field names repeat the column strings exactly, including underscores, which is why the
     * accessors are named like getMessage_id.
     */
    @Column(MESSAGE_ID)
    private String message_id;

    @Column(USERNAME)
    private String username;
    @Column(UID)
    private String uid;
    @Column(PUSH_ID)
    private String push_id;
    @Column(PUSH_CONTENT)
    private String push_content;
    @Column(PUSH_DATE)
    private String push_date;
    @Column(CREATE_DATE)
    private String create_date;
    @Column(PUSH_TYPE)
    private String push_type;
    @Column(ORDER_ID)
    private String order_id;
    /**
     * Stored as text like every other field here; this class gives its value no meaning.
     */
    @Column(DEL)
    private String del;

    /**
     * Returns the stored del text unchanged; nothing here checks or interprets it.
     */
    public String getDel() {
        return del;
    }

    public void setDel(String del) {
        this.del = del;
    }

    /**
     * get username
     *
     * @return username
     */
    public String getUsername() {
        return username;
    }

    /**
     * set username
     *
     * @param username
     */
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * get uid
     *
     * @return uid
     */
    public String getUid() {
        return uid;
    }

    /**
     * set uid
     *
     * @param uid the uid to set
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * get push_id
     *
     * @return push_id
     */
    public String getPush_id() {
        return push_id;
    }

    /**
     * set push_id
     *
     * @param push_id
     */
    public void setPush_id(String push_id) {
        this.push_id = push_id;
    }

    /**
     * get push_content
     *
     * @return push_content
     */
    public String getPush_content() {
        return push_content;
    }

    /**
     * set push_content
     *
     * @param push_content
     */
    public void setPush_content(String push_content) {
        this.push_content = push_content;
    }

    /**
     * get push_date
     *
     * @return push_date
     */
    public String getPush_date() {
        return push_date;
    }

    /**
     * set push_date
     *
     * @param push_date
     */
    public void setPush_date(String push_date) {
        this.push_date = push_date;
    }

    /**
     * get create_date
     *
     * @return create_date
     */
    public String getCreate_date() {
        return create_date;
    }

    /**
     * set create_date
     *
     * @param create_date
     */
    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    /**
     * get push_type
     *
     * @return push_type
     */
    public String getPush_type() {
        return push_type;
    }

    /**
     * set push_type
     *
     * @param push_type
     */
    public void setPush_type(String push_type) {
        this.push_type = push_type;
    }

    /**
     * Like the fields above, message_id is a plain pass-through with no conversion or default.
     */
    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    /**
     * order_id is kept as text, so matching it against another model's order id is a string
     * comparison.
     */
    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
