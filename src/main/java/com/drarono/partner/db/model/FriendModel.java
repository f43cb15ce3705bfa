/*
 * Holds one friend row for the friendmodel table. The fields are public and also have getters and
 * setters. The cursor constructor reads the nine columns by name, and getContentValues writes them
 * through CV, which adds updateTime and drops null fields. The copy constructor duplicates the
 * same nine fields. getGroupName returns py, so Groupable consumers group friends by that value.
 */
package com.drarono.partner.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.partner.annotation.Column;
import com.drarono.partner.annotation.Table;
import com.drarono.partner.model.Groupable;

import java.io.Serializable;

@Table(FriendModel.TABLE_NAME)
public class FriendModel extends CachedModel implements Serializable, Groupable {

	public static final String TABLE_NAME = "friendmodel";

	public static final String SALER_ID = "saler_id";
	/**
	 * These public fields can be set directly or through the setters, and both paths change the
	 * same field.
	 */
	@Column(SALER_ID)
	public String saler_id;

	public static final String HX_USERID = "hx_userid";
	@Column(HX_USERID)
	public String hx_userid;

	public static final String UNAME = "uname";
	@Column(UNAME)
	public String uname;

	public static final String NAME = "name";
	@Column(NAME)
	public String name;

	public static final String MAKE_NAME = "make_name";
	@Column(MAKE_NAME)
	public String make_name;

	public static final String PY = "py";
	@Column(PY)
	public String py;

	public static final String NOTICE_COUNT = "notice_count";
	/**
	 * The count is kept as a string, so any arithmetic needs parsing first.
	 */
	@Column(NOTICE_COUNT)
	public String notice_count;

	public static final String PHOTO = "photo";
	@Column(PHOTO)
	public String photo;

	/**
	 * 品牌
	 */
	public static final String BRAND_NAME = "brand_name";
	@Column(BRAND_NAME)
	public String brand_name;

	public FriendModel() {
	}

	/**
	 * Copies the nine column fields only, so id is "" and updateTime is the copy's creation time,
	 * not o's values. o must be non-null.
	 */
	public FriendModel(FriendModel o) {
		this.saler_id = o.saler_id;
		this.hx_userid = o.hx_userid;
		this.uname = o.uname;
		this.name = o.name;
		this.make_name = o.make_name;
		this.py = o.py;
		this.notice_count = o.notice_count;
		this.photo = o.photo;
		this.brand_name = o.brand_name;
	}


	public FriendModel(Cursor cursor) {
		// super reads updateTime if present; _id is not read, so getId stays "".
		super(cursor);
		// These lookups are not checked for -1, so the cursor must include all nine columns.
		saler_id = cursor.getString(cursor.getColumnIndex(SALER_ID));
		hx_userid = cursor.getString(cursor.getColumnIndex(HX_USERID));
		uname = cursor.getString(cursor.getColumnIndex(UNAME));
		name = cursor.getString(cursor.getColumnIndex(NAME));
		make_name = cursor.getString(cursor.getColumnIndex(MAKE_NAME));
		py = cursor.getString(cursor.getColumnIndex(PY));
		notice_count = cursor.getString(cursor.getColumnIndex(NOTICE_COUNT));
		photo = cursor.getString(cursor.getColumnIndex(PHOTO));
		brand_name = cursor.getString(cursor.getColumnIndex(BRAND_NAME));
	}

	@Override
	public ContentValues getContentValues() {
		// The written row gets the current time as updateTime, not this object's updateTime field.
		CV cv = new CV();
		// Null fields are left out, so an update using these values leaves those columns
		// unchanged.
		cv.put(SALER_ID, saler_id);
		cv.put(HX_USERID, hx_userid);
		cv.put(UNAME, uname);
		cv.put(NAME, name);
		cv.put(MAKE_NAME, make_name);
		cv.put(PY, py);
		cv.put(NOTICE_COUNT, notice_count);
		cv.put(PHOTO, photo);
		cv.put(BRAND_NAME, brand_name);
		return cv.get();
	}

	public String getBrand_name() {
		return brand_name;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	public String getSaler_id() {
		return saler_id;
	}

	public void setSaler_id(String saler_id) {
		this.saler_id = saler_id;
	}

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

	public String getMake_name() {
		return make_name;
	}

	public void setMake_name(String make_name) {
		this.make_name = make_name;
	}

	public String getPy() {
		return py;
	}

	public void setPy(String py) {
		this.py = py;
	}

	public String getNotice_count() {
		return notice_count;
	}

	public void setNotice_count(String notice_count) {
		this.notice_count = notice_count;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	@Override
	public String getGroupName() {
		// Returns the same value as getPy, so calling setPy changes the friend's group.
		return py;
	}
}
