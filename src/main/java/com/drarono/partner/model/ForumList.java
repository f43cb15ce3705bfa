/*
 * Holds one record of ten string fields and stores it as a row of table forum_list. It moves
 * between forms in four ways. The Cursor constructor reads a row by the column-name constants and
 * getContentValues writes the same keys back. writeToParcel and the private Parcel constructor
 * carry the fields in one fixed order. The copy constructor and clone duplicate it in memory.
 * getSection gives initial to BaseSectionListAdapter so records can be grouped by that value.
 */
package com.drarono.partner.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.drarono.partner.adapter.BaseSectionListAdapter;
import com.drarono.partner.annotation.Column;
import com.drarono.partner.annotation.Table;
import com.drarono.partner.db.model.CV;
import com.drarono.partner.db.model.CachedModel;

import java.io.Serializable;

/**
 * 
 * @des 论坛数据Model
 *
 */
@Table("forum_list")
public class ForumList extends CachedModel implements Serializable, BaseSectionListAdapter.ISection<String>, Cloneable, Parcelable {

	public static final String TABLE_NAME = "forum_list";

	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String INITIAL = "initial";
	public static final String MODEL_NAME = "model_name";
	public static final String STYLE_NAME = "style_name";
	public static final String SHOP_DATE = "shop_date";
	public static final String CONTACT_NUM= "contact_num";
	public static final String PHONE = "phone";
	public static final String ORDER_SN = "order_sn";
	public static final String SIGN_STATUS = "sign_status";
	
	@Column(ID)
	private String id;
	@Column(ORDER_SN)
	private String order_sn;
	@Column(NAME)
	private String name;
	@Column(MODEL_NAME)
	private String model_name;
	@Column(STYLE_NAME)
	private String style_name;
	@Column(SHOP_DATE)
	private String shop_date;
	@Column(CONTACT_NUM)
	private String contact_num;
	@Column(PHONE)
	private String phone;
	@Column(INITIAL)
	private String initial;
	@Column(SIGN_STATUS)
	private String sign_status;

	public ForumList() {
		super();
	}

	/**
	 * Copies only the ten declared fields. The implicit super() call leaves CachedModel state as a
	 * new instance has it. The copy shares the same String objects, which cannot change, so later
	 * setters on either object do not affect the other.
	 */
	public ForumList(ForumList item) {
		this.id = item.id;
		this.order_sn = item.order_sn;
		this.name = item.name;
		this.phone = item.phone;
		this.shop_date = item.shop_date;
		this.model_name = item.model_name;
		this.style_name = item.style_name;
		this.contact_num= item.contact_num;
		this.initial = item.initial;
		this.sign_status = item.sign_status;
	}

	/**
	 * Hands the cursor to CachedModel first, then reads each field from the cursor's current row
	 * by name. A row written through getContentValues reads back into the same fields, because
	 * both sides use the same constants.
	 */
	public ForumList(Cursor cursor) {
		super(cursor);
		this.id   		 = cursor.getString(cursor.getColumnIndex(ID));
		this.order_sn   		 = cursor.getString(cursor.getColumnIndex(ORDER_SN));
		this.name   		 = cursor.getString(cursor.getColumnIndex(NAME));
		this.model_name   = cursor.getString(cursor.getColumnIndex(MODEL_NAME));
		this.style_name   = cursor.getString(cursor.getColumnIndex(STYLE_NAME));
		this.shop_date   	 = cursor.getString(cursor.getColumnIndex(SHOP_DATE));
		this.contact_num   	 = cursor.getString(cursor.getColumnIndex(CONTACT_NUM));
		this.phone   = cursor.getString(cursor.getColumnIndex(PHONE));
		this.initial   	 = cursor.getString(cursor.getColumnIndex(INITIAL));
		this.sign_status   	 = cursor.getString(cursor.getColumnIndex(SIGN_STATUS));
	}

	/**
	 * The arguments are positional and all of type String, so a swapped pair still compiles. Their
	 * order is id, order_sn, name, phone, shop_date, model_name, initial, style_name, contact_num,
	 * sign_status. This differs from the field declaration order: initial comes before style_name
	 * here.
	 */
	public ForumList(String id, String order_sn, String name, String phone, String shop_date,
			String model_name, String initial, String style_name, String contact_num,String sign_status) {
		super();
		this.id = id;
		this.order_sn = order_sn;
		this.name = name;
		this.phone = phone;
		this.shop_date = shop_date;
		this.model_name = model_name;
		this.style_name = style_name;
		this.contact_num = contact_num;
		this.initial = initial;
		this.sign_status = sign_status;
	}

	/**
	 * The section key is the initial field as stored, so records with equal initial values fall
	 * under one section.
	 */
	@Override
	public String getSection() {
		return initial;
	}

	/**
	 * Returns 0 because the parcel holds only strings and no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Reads in exactly the order writeToParcel writes: id, order_sn, name, phone, shop_date,
	 * model_name, style_name, contact_num, initial, sign_status. A field added on one side must go
	 * in at the same position on the other. Otherwise every later field shifts into the wrong
	 * slot.
	 */
	private ForumList(Parcel source) {
		id = source.readString();
		order_sn = source.readString();
		name = source.readString();
		phone = source.readString();
		shop_date = source.readString();
		model_name = source.readString();
		style_name = source.readString();
		contact_num = source.readString();
		initial = source.readString();
		sign_status = source.readString();
	}
	
	/**
	 * Writes only these ten fields and ignores flags. CachedModel state is not carried, so an
	 * object rebuilt through CREATOR has only what the no-arg super constructor sets.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(order_sn);
		dest.writeString(name);
		dest.writeString(phone);
		dest.writeString(shop_date);
		dest.writeString(model_name);
		dest.writeString(style_name);
		dest.writeString(contact_num);
		dest.writeString(initial);
		dest.writeString(sign_status);
	}
	
	/**
	 * Keys decide where each value lands, so the put order here may differ from the parcel order.
	 * CV collects the pairs and get() returns the ContentValues.
	 */
	@Override
	public ContentValues getContentValues() {
		CV values = new CV();
		values.put(ID, id);
		values.put(ORDER_SN, order_sn);
		values.put(NAME, name);
		values.put(MODEL_NAME, model_name);
		values.put(PHONE, phone);
		values.put(SHOP_DATE, shop_date);
		values.put(CONTACT_NUM, contact_num);
		values.put(STYLE_NAME, style_name);
		values.put(INITIAL, initial);
		values.put(SIGN_STATUS, sign_status);
		return values.get();
	}

	/**
	 * Delegates to super.clone(). If a CloneNotSupportedException or ClassCastException is caught,
	 * the trace is printed and null is returned, so callers receive either a copy or null.
	 */
	@Override
	public ForumList clone() {
		ForumList f = null;
		try {
			f = (ForumList) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
		return f;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getShop_date() {
		return shop_date;
	}

	public void setShop_date(String shop_date) {
		this.shop_date = shop_date;
	}

	public String getModel_name() {
		return model_name;
	}

	public void setModel_name(String model_name) {
		this.model_name = model_name;
	}

	public String getStyle_name() {
		return style_name;
	}

	public void setStyle_name(String style_name) {
		this.style_name = style_name;
	}

	public String getContact_num() {
		return contact_num;
	}

	public void setContact_num(String contact_num) {
		this.contact_num = contact_num;
	}

	public String getInitial() {
		return initial;
	}

	public void setInitial(String initial) {
		this.initial = initial;
	}

	public String getSign_status() {
		return sign_status;
	}

	public void setSign_status(String sign_status) {
		this.sign_status = sign_status;
	}

	/**
	 * Parcelable looks this field up by the name CREATOR. createFromParcel goes through the
	 * private Parcel constructor, so reading follows the write order above.
	 */
	public static final Parcelable.Creator<ForumList> CREATOR = new Parcelable.Creator<ForumList>() {
		@Override
		public ForumList createFromParcel(Parcel source) {
			return new ForumList(source);
		}

		@Override
		public ForumList[] newArray(int size) {
			return new ForumList[size];
		}
	};
}
