/*
 * Maps one pushed notice row between an SQLite cursor, ContentValues and a Java object. It holds
 * seven String columns, including the order number the notice may refer to. The Cursor constructor
 * and getContentValues use the same seven keys, so a stored notice reads back field for field. The
 * six-argument constructor builds a notice without an order number, while the copy constructor
 * carries all seven fields across.
 */
package com.drarono.partner.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.partner.annotation.Column;
import com.drarono.partner.annotation.Table;

@Table(PushInformationModel.TABLE_NAME)
public class PushInformationModel extends CachedModel {

    public final static String TABLE_NAME = "pushinformationmodel";
    public final static String INFORMATIONID = "informationId";
    public final static String ICON = "icon";
    /**
     * TYPE and PUSH_TYPE are separate columns backed by separate fields, so setting one never
     * changes the other.
     */
    public final static String TYPE = "type";
    public final static String DATE = "date";
    public final static String INFORMATION = "information";
    public final static String PUSH_TYPE = "push_type";
    public final static String ORDER_SN = "order_sn";
    // 信息id
    @Column(INFORMATIONID)
    private String informationId;

    // 头像
    @Column(ICON)
    private String icon;

    @Column(TYPE)
    private String type;

    // 日期
    @Column(DATE)
    private String date;

    @Column(INFORMATION)
    private String information;
    
    @Column(PUSH_TYPE)
    private String push_type;
    
    @Column(ORDER_SN)
    private String order_sn;

    /**
     * Reads seven columns from the current row. Each must be in the projection, or getColumnIndex
     * returns -1 and getString rejects it.
     */
    public PushInformationModel(Cursor cursor) {
        super(cursor);
        this.informationId = cursor.getString(cursor.getColumnIndex(INFORMATIONID));
        this.icon = cursor.getString(cursor.getColumnIndex(ICON));
        this.type = cursor.getString(cursor.getColumnIndex(TYPE));
        this.date = cursor.getString(cursor.getColumnIndex(DATE));
        this.information = cursor.getString(cursor.getColumnIndex(INFORMATION));
        this.push_type = cursor.getString(cursor.getColumnIndex(PUSH_TYPE));
        this.order_sn = cursor.getString(cursor.getColumnIndex(ORDER_SN));
    }

    /**
     * Leaves all seven fields null, to be filled through the setters.
     */
    public PushInformationModel() {

    }
    
    /**
     * Sets the fields the Cursor constructor and getContentValues handle, all but order_sn. CachedModel state
     * stays at its no-arg form.
     */
    public PushInformationModel(String informationId, String icon, String type, String date, String information,
            String push_type) {
        super();
        this.informationId = informationId;
        this.icon = icon;
        this.type = type;
        this.date = date;
        this.information = information;
        this.push_type = push_type;
    }

    /**
     * Copies all seven fields, order_sn included, from another notice, and a null source leaves
     * every field null. CachedModel gets its no-arg state here, not the source's.
     */
    public PushInformationModel(PushInformationModel pushInformationModel) {

        if (null != pushInformationModel) {
            this.informationId = pushInformationModel.informationId;
            this.icon = pushInformationModel.icon;
            this.type = pushInformationModel.type;
            this.date = pushInformationModel.date;
            this.information = pushInformationModel.information;
            this.push_type = pushInformationModel.push_type;
            this.order_sn = pushInformationModel.order_sn;
        }

    }

    /**
     * Puts the seven columns under the same keys the Cursor constructor reads. A notice built with
     * the six-argument constructor and no later setOrder_sn call passes order_sn as null.
     */
    @Override
    public ContentValues getContentValues() {
        CV cv = new CV();
        cv.put(INFORMATIONID, informationId);
        cv.put(ICON, icon);
        cv.put(TYPE, type);
        cv.put(DATE, date);
        cv.put(INFORMATION, information);
        cv.put(PUSH_TYPE, push_type);
        cv.put(ORDER_SN, order_sn);
        return cv.get();
    }

    public String getInformationId() {
        return informationId;
    }

    public String getIcon() {
        return icon;
    }

    public String getType() {
        return type;
    }

    public String getDate() {
        return date;
    }

    public String getInformation() {
        return information;
    }

    public void setInformationId(String informationId) {
        this.informationId = informationId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPush_type() {
        return push_type;
    }

    public void setPush_type(String push_type) {
        this.push_type = push_type;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    /**
     * Read back from the ORDER_SN column. It is null for notices made by the six-argument
     * constructor unless setOrder_sn was called.
     */
    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }
    
    
}
