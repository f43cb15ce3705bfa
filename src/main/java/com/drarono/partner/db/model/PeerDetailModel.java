/*
 * Maps one peer's detail row between an SQLite cursor, ContentValues and a Java object. Fourteen
 * column-name constants tie together the @Column annotations, the Cursor constructor and
 * getContentValues. Every column, distance and status included, is held as a String. Rows come in
 * through the Cursor constructor and go back out through getContentValues, which writes the same
 * fourteen keys. All fields but hx_userid are public, so callers can set them directly as well as
 * through the setters, with the same effect.
 */
package com.drarono.partner.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.partner.annotation.Column;
import com.drarono.partner.annotation.Table;

/**
 * Binds the class to the table named by TABLE_NAME, so the annotation and any query using the
 * constant name the same table.
 */
@Table(PeerDetailModel.TABLE_NAME)
public class PeerDetailModel extends CachedModel {

    public static final String TABLE_NAME = "peerdetailmodel";
    public static final String HX_USERID = "hx_userid";
    public static final String UNAME = "uname";
    public static final String NAME = "name";
    public static final String SALER_ID = "saler_id";
    public static final String MAKE_NAME = "make_name";
    public static final String DEALER_NAME = "dealer_name";
    public static final String DEALER_ADDRESS = "dealer_address";
    public static final String STATUS = "status";
    public static final String DISTANCE = "distance";
    public static final String PHOTO = "photo";
    public static final String POSITION = "position";
    public static final String ISFROMMOBILE = "isfrommobile";
    public static final String BRAND_NAME = "brand_name";
    public static final String BRAND_LOGO = "brand_logo";

    /**
     * The only private column field, so outside code reaches it only through getHx_userid and
     * setHx_userid.
     */
    @Column(HX_USERID)
    private String hx_userid;

    @Column(UNAME)
    public String uname;

    @Column(NAME)
    public String name;

    @Column(SALER_ID)
    public String saler_id;

    @Column(MAKE_NAME)
    public String make_name;

    @Column(DEALER_NAME)
    public String dealer_name;

    @Column(DEALER_ADDRESS)
    public String dealer_address;
    // 在线，离线
    @Column(STATUS)
    public String status;

    /**
     * Held as text rather than a number, so any sorting or comparison by distance has to parse it
     * first.
     */
    @Column(DISTANCE)
    public String distance;

    @Column(PHOTO)
    public String photo;

    @Column(POSITION)
    public String position;

    /**
     * Held as a String, not a boolean, so checks against it compare text.
     */
    @Column(ISFROMMOBILE)
    public String isfrommobile;

    @Column(BRAND_NAME)
    public String brand_name;

    @Column(BRAND_LOGO)
    public String brand_logo;

    /**
     * Leaves every field null, for building a peer before filling it through setters or direct
     * assignment.
     */
    public PeerDetailModel() {

    }

    /**
     * Lets CachedModel read its part of the row first, then fills the fourteen fields by column
     * name. Each name must be in the query's projection, since a missing one gives index -1, which
     * getString does not accept. Column order in the query does not matter, because lookup is by
     * name.
     */
    public PeerDetailModel(Cursor cursor) {
        super(cursor);

        this.hx_userid = cursor.getString(cursor.getColumnIndex(HX_USERID));

        this.uname = cursor.getString(cursor.getColumnIndex(UNAME));
        this.name = cursor.getString(cursor.getColumnIndex(NAME));

        this.saler_id = cursor.getString(cursor.getColumnIndex(SALER_ID));

        this.make_name = cursor.getString(cursor.getColumnIndex(MAKE_NAME));
        this.dealer_name = cursor.getString(cursor.getColumnIndex(DEALER_NAME));
        this.dealer_address = cursor.getString(cursor.getColumnIndex(DEALER_ADDRESS));

        this.status = cursor.getString(cursor.getColumnIndex(STATUS));
        this.distance = cursor.getString(cursor.getColumnIndex(DISTANCE));

        this.photo = cursor.getString(cursor.getColumnIndex(PHOTO));
        this.position = cursor.getString(cursor.getColumnIndex(POSITION));

        this.isfrommobile = cursor.getString(cursor.getColumnIndex(ISFROMMOBILE));

        this.brand_name = cursor.getString(cursor.getColumnIndex(BRAND_NAME));
        this.brand_logo = cursor.getString(cursor.getColumnIndex(BRAND_LOGO));
    }

    /**
     * Writes the same fourteen keys the Cursor constructor reads, so a row saved from here reads
     * back into an equal set of fields. A column added to the class must go into both places, or
     * it will not round-trip.
     */
    @Override
    public ContentValues getContentValues() {
        CV cv = new CV();

        cv.put(HX_USERID, this.hx_userid);
        cv.put(UNAME, this.uname);
        cv.put(NAME, this.name);
        cv.put(SALER_ID, saler_id);
        cv.put(MAKE_NAME, make_name);
        cv.put(DEALER_NAME, dealer_name);
        cv.put(DEALER_ADDRESS, dealer_address);
        cv.put(STATUS, status);
        cv.put(DISTANCE, distance);
        cv.put(PHOTO, photo);
        cv.put(POSITION, position);
        cv.put(ISFROMMOBILE, isfrommobile);
        cv.put(BRAND_NAME, brand_name);
        cv.put(BRAND_LOGO, brand_logo);
        return cv.get();
    }

    public String getBrand_logo() {
        return brand_logo;
    }

    public void setBrand_logo(String brand_logo) {
        this.brand_logo = brand_logo;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    /**
     * The only outside access to hx_userid, since that field is private, unlike the rest.
     */
    public String getHx_userid() {
        return hx_userid;
    }

    public void setHx_userid(String hx_userid) {
        this.hx_userid = hx_userid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSaler_id() {
        return saler_id;
    }

    public void setSaler_id(String saler_id) {
        this.saler_id = saler_id;
    }

    public String getMake_name() {
        return make_name;
    }

    public void setMake_name(String make_name) {
        this.make_name = make_name;
    }

    public String getDealer_name() {
        return dealer_name;
    }

    public void setDealer_name(String dealer_name) {
        this.dealer_name = dealer_name;
    }

    public String getDealer_address() {
        return dealer_address;
    }

    public void setDealer_address(String dealer_address) {
        this.dealer_address = dealer_address;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getIsfrommobile() {
        return isfrommobile;
    }

    public void setIsfrommobile(String isfrommobile) {
        this.isfrommobile = isfrommobile;
    }

}
