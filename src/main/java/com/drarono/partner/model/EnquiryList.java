/*
 * One row of the enquiry_list table with eight text columns. Rows are rebuilt from a Cursor by
 * column name and written back by getContentValues under the same names, so a saved row reads back
 * into the same fields. hashCode depends only on buy_time.
 */
package com.drarono.partner.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.partner.annotation.Column;
import com.drarono.partner.annotation.Table;
import com.drarono.partner.db.model.CV;
import com.drarono.partner.db.model.CachedModel;

import java.io.Serializable;

/**询价管家数据库Model*/
@Table(EnquiryList.TABLE_NAME)
public class EnquiryList extends CachedModel implements Serializable {
	public static final String TABLE_NAME = "enquiry_list";

	public static final String BUY_TIME = "buy_time";

	public static final String CREATE_DATE = "create_date";

	public static final String MODEL_NAME = "model_name";

	public static final String ASK_ID = "ask_id";

	public static final String USERNAME = "username";

	public static final String STYLE_NAME = "style_name";

	public static final String IS_READ = "is_read";

	public static final String IS_QUOTE = "is_quote";

	@Column(BUY_TIME)
	private String buy_time;

	@Column(CREATE_DATE)
	private String create_date;

	@Column(MODEL_NAME)
	private String model_name;

	@Column(ASK_ID)
	private String ask_id;

	@Column(USERNAME)
	private String username;

	@Column(IS_QUOTE)
	private String is_quote;

	@Column(IS_READ)
	private String is_read;

	@Column(STYLE_NAME)
	private String style_name;

	/**
	 * Leaves all eight fields null, including buy_time, which hashCode needs.
	 */
	public EnquiryList() {
		super();
	}

	/**
	 * super(c) runs first; columns are then looked up by name, so their order in the table does
	 * not matter.
	 */
	public EnquiryList(Cursor c) {
		super(c);
		this.buy_time = c.getString(c.getColumnIndex(BUY_TIME));
		this.create_date = c.getString(c.getColumnIndex(CREATE_DATE));
		this.ask_id = c.getString(c.getColumnIndex(ASK_ID));
		this.model_name = c.getString(c.getColumnIndex(MODEL_NAME));
		this.username = c.getString(c.getColumnIndex(USERNAME));
		this.is_quote = c.getString(c.getColumnIndex(IS_QUOTE));
		this.is_read = c.getString(c.getColumnIndex(IS_READ));
		this.style_name = c.getString(c.getColumnIndex(STYLE_NAME));
	}

	/**
	 * Puts the same eight keys the Cursor constructor reads. The put order differs from the
	 * declaration order, but ContentValues is keyed by name, so order has no effect.
	 */
	@Override
	public ContentValues getContentValues() {
		CV cv = new CV();
		cv.put(BUY_TIME, buy_time);
		cv.put(CREATE_DATE, create_date);
		cv.put(ASK_ID, ask_id);
		cv.put(MODEL_NAME, model_name);
		cv.put(USERNAME, username);
		cv.put(STYLE_NAME, style_name);
		cv.put(IS_READ, is_read);
		cv.put(IS_QUOTE, is_quote);
		return cv.get();
	}

	public String getBuy_time() {
		return buy_time;
	}

	public void setBuy_time(String buy_time) {
		this.buy_time = buy_time;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getModel_name() {
		return model_name;
	}

	public void setModel_name(String model_name) {
		this.model_name = model_name;
	}

	public String getAsk_id() {
		return ask_id;
	}

	public void setAsk_id(String ask_id) {
		this.ask_id = ask_id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * Uses only buy_time, so two records with equal buy_time share a hash. A null buy_time, as
	 * after the no-arg constructor, makes this throw NullPointerException, for example when the
	 * object is added to a HashSet.
	 */
	@Override
	public int hashCode() {
		return this.buy_time.hashCode();
	}

	public String getIs_quote() {
		return is_quote;
	}

	public void setIs_quote(String is_quote) {
		this.is_quote = is_quote;
	}

	public String getIs_read() {
		return is_read;
	}

	public void setIs_read(String is_read) {
		this.is_read = is_read;
	}

	public String getStyle_name() {
		return style_name;
	}

	public void setStyle_name(String style_name) {
		this.style_name = style_name;
	}

}
