/*
 * Maps one order record between a database Cursor row, a ContentValues set and plain getters and
 * setters, and exposes a group name through Groupable. The string constants serve both as the
 * @Column annotation values and as the keys used when reading the cursor and building
 * ContentValues, so each field uses the same column name on both paths. The Cursor constructor and
 * getContentValues cover the same seven columns in the same order. As a result, a row built from
 * getContentValues carries every column the Cursor constructor reads back.
 */
package com.drarono.partner.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.partner.annotation.Column;
import com.drarono.partner.model.Groupable;

public class HistoryOrderModel extends CachedModel implements Groupable {
    public static final String TABLE_NAME = "historyordermodel";
    public static final String ORDERID = "orderId";
    public static final String CUSTOMER = "customer";
    public static final String TIME = "time";
    public static final String CARTYPE = "cartype";
    public static final String CALLNUMBER = "callnumber";
    public static final String STATE = "state";
    public static final String GROUP_NAME = "groupname";
    private static final long serialVersionUID = 1L;
    @Column(ORDERID)
    private String orderId;
    @Column(CUSTOMER)
    private String customer;
    @Column(TIME)
    private String time;
    @Column(CARTYPE)
    private String cartype;
    @Column(CALLNUMBER)
    private String callnumber;
    @Column(STATE)
    private String state;
    @Column(GROUP_NAME)
    private String groupname;

    /**
     * Leaves every field null; callers fill it later through the setters.
     */
    public HistoryOrderModel() {
        super();
    }

    /**
     * Sets all seven fields in column order with no checks, so any null argument is stored as
     * given and later written out as null by getContentValues.
     */
    public HistoryOrderModel(String orderId, String customer, String time,
                             String cartype, String callnumber, String state, String groupname) {
        super();
        this.orderId = orderId;
        this.customer = customer;
        this.time = time;
        this.cartype = cartype;
        this.callnumber = callnumber;
        this.state = state;
        this.groupname = groupname;
    }

    /**
     * Copies field by field and returns early on a null source, leaving every field null. Sharing
     * the references is enough because every field is an immutable String. The superclass part
     * comes from its no-argument constructor and is not copied from o.
     */
    public HistoryOrderModel(HistoryOrderModel o) {
        if (o == null) return;
        this.orderId = o.orderId;
        this.customer = o.customer;
        this.time = o.time;
        this.cartype = o.cartype;
        this.callnumber = o.callnumber;
        this.state = o.state;
        this.groupname = o.groupname;
    }

    /**
     * Reads the row the cursor is currently positioned on. Each column is looked up by name, so
     * the query must have selected all seven of them.
     */
    public HistoryOrderModel(Cursor c) {
        super(c);
        // 进行对象的映射
        orderId = c.getString(c.getColumnIndex(ORDERID));
        customer = c.getString(c.getColumnIndex(CUSTOMER));
        time = c.getString(c.getColumnIndex(TIME));
        cartype = c.getString(c.getColumnIndex(CARTYPE));
        callnumber = c.getString(c.getColumnIndex(CALLNUMBER));
        state = c.getString(c.getColumnIndex(STATE));
        groupname = c.getString(c.getColumnIndex(GROUP_NAME));
    }

    /**
     * Writes the same seven columns that the Cursor constructor reads, passing null fields to CV
     * unchanged.
     */
    public ContentValues getContentValues() {
        CV cv = new CV();
        // 进行ContentValues的映射
        cv.put(ORDERID, orderId);
        cv.put(CUSTOMER, customer);
        cv.put(TIME, time);
        cv.put(CARTYPE, cartype);
        cv.put(CALLNUMBER, callnumber);
        cv.put(STATE, state);
        cv.put(GROUP_NAME, groupname);
        return cv.get();
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setCartype(String cartype) {
        this.cartype = cartype;
    }

    public void setCallnumber(String callnumber) {
        this.callnumber = callnumber;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getCustomer() {
        return customer;
    }

    public String getTime() {
        return time;
    }

    public String getCartype() {
        return cartype;
    }

    public String getCallnumber() {
        return callnumber;
    }

    public String getState() {
        return state;
    }

    /**
     * Groups by the stored groupname column, so a model whose groupname was never set returns null
     * as its group key.
     */
    @Override
    public String getGroupName() {
        return groupname;
    }

}
