/*
 * Maps one order row between an SQLite cursor, a ContentValues map and a Java object, with every
 * column held as a String. The string constants name the columns, and the same constant is used in
 * the @Column annotation, the Cursor constructor and getContentValues, so a column name is changed
 * in one place. Rows are read through the Cursor constructor and written back from
 * getContentValues. The group name column is also what getGroupName returns for the Groupable
 * interface.
 */
package com.drarono.partner.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.partner.annotation.Column;
import com.drarono.partner.model.Groupable;

public class OrderModel extends CachedModel implements Groupable {

    /**
     * Kept constant so that serialized instances of this class still match after edits that leave
     * the fields compatible.
     */
    private static final long serialVersionUID = 1L;

    public final static String TABLE_NAME = "ordermodel";
    public final static String ORDERID = "orderId";
    public final static String CUSTOMER = "customer";
    public final static String TIME = "time";
    public final static String CARTYPE = "cartype";
    public final static String CALLNUMBER = "callnumber";
    public final static String STATE = "state";
    public final static String GROUP_NAME = "groupname";
    // 订单id
    @Column(ORDERID)
    private String orderId;

    @Column(CUSTOMER)
    private String customer;

    // 时间
    @Column(TIME)
    private String time;

    @Column(CARTYPE)
    private String cartype;

    @Column(CALLNUMBER)
    private String callnumber;

    // 状态
    @Column(STATE)
    private String state;

    @Column(GROUP_NAME)
    private String groupname;
    
    public OrderModel(){
        
    }

    /**
     * Builds a new order from its seven values. The CachedModel part gets its no-arg state, so
     * nothing from a stored row comes with it.
     */
    public OrderModel(String orderId, String customer, String time, String cartype, String callnumber, String state,String groupname) {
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
     * Lets CachedModel read its part of the row first, then reads the seven order columns by name.
     * A column left out of the query's projection gives index -1, which getString does not accept,
     * so queries must select all seven names.
     */
    public OrderModel(Cursor cursor) {
        super(cursor);

        this.orderId = cursor.getString(cursor.getColumnIndex(ORDERID));
        this.customer = cursor.getString(cursor.getColumnIndex(CUSTOMER));
        this.time = cursor.getString(cursor.getColumnIndex(TIME));
        this.cartype = cursor.getString(cursor.getColumnIndex(CARTYPE));
        this.callnumber = cursor.getString(cursor.getColumnIndex(CALLNUMBER));
        this.state = cursor.getString(cursor.getColumnIndex(STATE));
        this.groupname = cursor.getString(cursor.getColumnIndex(GROUP_NAME));
    }

    /**
     * Writes under the same seven keys the Cursor constructor reads, so a saved row reads back
     * into the same fields. A column added to the class has to be added in both places, or it will
     * not round-trip.
     */
    @Override
    public ContentValues getContentValues() {
        CV cv = new CV();
        cv.put(ORDERID, orderId);
        cv.put(CUSTOMER, customer);
        cv.put(TIME, time);
        cv.put(CARTYPE, cartype);
        cv.put(CALLNUMBER, callnumber);
        cv.put(STATE, state);
        cv.put(GROUP_NAME, groupname);
        return cv.get();
    }

    /**
     * Copies the seven order fields from another instance, and a null source leaves them all null.
     * Only this class's fields are copied: CachedModel gets its no-arg state here, not the
     * source's.
     */
    public OrderModel(OrderModel orderModel){
        
        if (null != orderModel) {
            this.orderId = orderModel.orderId;
            this.customer = orderModel.customer;
            this.time = orderModel.time;
            this.cartype =orderModel.cartype;
            this.callnumber = orderModel.callnumber;
            this.state = orderModel.state;
            this.groupname = orderModel.groupname;
        }
        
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
     * Returns the stored group name column as the grouping key Groupable asks for. It is null when
     * the row or the caller left it unset.
     */
    @Override
    public String getGroupName() {
        return groupname;
    }

}
