/*
 * Models one order as a row of the order_list table and also implements IItemBean. Each of the
 * eight string fields maps to a column through @Column. The same names are repeated as the
 * constants below, and those constants are the keys that the Cursor constructor reads and that
 * getContentValues writes. A new field therefore needs five matching edits: its annotation, its
 * constant, both mappings, and the copy constructor.
 */
package com.drarono.partner.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.partner.annotation.Column;
import com.drarono.partner.annotation.Table;
import com.drarono.partner.db.model.CV;
import com.drarono.partner.db.model.CachedModel;
import com.drarono.partner.module.order.adapter.IItemBean;
import com.drarono.partner.module.order.adapter.IViewProvider;

import java.io.Serializable;

@Table(OrderList.TABLE_NAME)
public class OrderList extends CachedModel implements Serializable,
		IItemBean {
	public static final String TABLE_NAME = "order_list";
	// id-订单ID
	@Column("id")
	private String id;

	// 订单流水号
	@Column("order_sn")
	private String order_sn;

	// 车主姓名
	@Column("name")
	private String name;

	// 车型
	@Column("model_name")
	private String model_name;

	// 车型配置
	@Column("style_name")
	private String style_name;

	// 到店时间（格式：2015-07-01)
	@Column("shop_date")
	private String shop_date;

	@Column("contact_num")
	private String contact_num;

	@Column("phone")
	private String phone;

	public static final String ID = "id",
			ORDER_SN = "order_sn", NAME = "name",
			MODEL_NAME = "model_name", SHOP_DATE = "shop_date",
			CONTACT_NUM = "contact_num", PHONE = "phone",
			STYLE_NAME = "style_name";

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

	public String getContact_num() {
		return contact_num;
	}

	public void setContact_num(String contact_num) {
		this.contact_num = contact_num;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getStyle_name() {
		return style_name;
	}

	public void setStyle_name(String style_name) {
		this.style_name = style_name;
	}

	/**
	 * Copies only the eight fields declared here. super() gets no source, so base-class state is
	 * not taken from item. A null item leaves every field null instead of throwing.
	 */
	public OrderList(OrderList item) {
		super();
		if (item != null) {
			this.id = item.id;
			this.order_sn = item.order_sn;
			this.name = item.name;
			this.shop_date = item.shop_date;
			this.model_name = item.model_name;
			this.style_name = item.style_name;
			this.contact_num = item.contact_num;
			this.phone = item.phone;
		}
	}

	/**
	 * The cursor must already sit on a row that has all eight columns. A column missing from the
	 * result makes getColumnIndex return -1 rather than a usable index. super(c) runs before any
	 * of this class's fields are read.
	 */
	public OrderList(Cursor c) {
		super(c);
		this.id = c.getString(c.getColumnIndex(ID));
		this.order_sn = c.getString(c.getColumnIndex(ORDER_SN));
		this.name = c.getString(c.getColumnIndex(NAME));
		this.model_name = c.getString(c.getColumnIndex(MODEL_NAME));
		this.style_name = c.getString(c.getColumnIndex(STYLE_NAME));
		this.shop_date = c.getString(c.getColumnIndex(SHOP_DATE));
		this.contact_num = c.getString(c.getColumnIndex(CONTACT_NUM));
		this.phone = c.getString(c.getColumnIndex(PHONE));
	}

	/**
	 * Writes the same eight keys that the Cursor constructor reads. A null field is passed on as
	 * null, not skipped.
	 */
	@Override
	public ContentValues getContentValues() {
		CV cv = new CV();
		cv.put(ID, this.id);
		cv.put(ORDER_SN, this.order_sn);
		cv.put(NAME, this.name);
		cv.put(MODEL_NAME, this.model_name);
		cv.put(PHONE, this.phone);
		cv.put(SHOP_DATE, this.shop_date);
		cv.put(CONTACT_NUM, this.contact_num);
		cv.put(STYLE_NAME, this.style_name);
		return cv.get();
	}

	/**
	 * The parameter order differs from the field order: shop_date is fourth and style_name is
	 * last. Positional calls must follow this signature, not the declaration order.
	 */
	public OrderList(String id, String order_sn, String name, String shop_date,
			String model_name, String contact_num, String phone, String style_name) {
		super();
		this.id = id;
		this.order_sn = order_sn;
		this.name = name;
		this.shop_date = shop_date;
		this.model_name = model_name;
		this.contact_num = contact_num;
		this.phone = phone;
		this.style_name = style_name;
	}

	public OrderList() {
		super();
	}

	@Override
	public Class<? extends IViewProvider> getViewProviderClass() {
		return null;
	}
}
