/*
 * Holds one car row for the brandType table, with every field kept as a String. The cursor
 * constructor reads each column by name. getContentValues writes the same seventeen columns back
 * through CV, which adds updateTime and omits null fields. getGroupName returns the groupname
 * column's value, which is what Groupable consumers group by.
 */
package com.drarono.partner.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.partner.annotation.Column;
import com.drarono.partner.annotation.Table;
import com.drarono.partner.model.Groupable;

@Table(CarSummary.TABLE_NAME)
public class CarSummary extends CachedModel implements Groupable {

	public static final String TABLE_NAME = "brandType";

	public static final String CARID = "Car_ID";
	/**
	 * The column type is integer, but the field is a String and is written with CV.put(String,
	 * String), so the value goes into ContentValues as text.
	 */
	@Column(value = CARID, type="integer")
	private String Car_ID;

	public static final String CARNAME = "Car_Name";
	@Column(CARNAME)
	private String Car_Name;

	public static final String YICHESHOPPING = "DraroNoShopping";
	/**
	 * The constant, field and column names differ; the column is "DraroNoShopping", and code
	 * reaching it must use YICHESHOPPING.
	 */
	@Column(YICHESHOPPING)
	private String mDraroNoShopping;

	public static final String IS_SUPPORT = "IsSupport";
	@Column(IS_SUPPORT)
	private String mIsSupport;

	public static final String CAR_YEARTYPE = "CarYearType";
	@Column(CAR_YEARTYPE)
	private String Car_YearType;

	public static final String AVERAGEPRICE = "AveragePrice";
	/**
	 * The AveragePrice column is held in ReferPrice, and getReferPrice and setReferPrice read and
	 * write it.
	 */
	@Column(AVERAGEPRICE)
	private String ReferPrice;

	public static final String MINPRICE = "MinPrice";
	@Column(MINPRICE)
	private String MinPrice;

	public static final String CARIMG = "CarImg";
	@Column(CARIMG)
	private String CarImg;

	public static final String UNDERPAN_TRANSMISSIONTYPE = "UnderPanTransmissionType";
	@Column(UNDERPAN_TRANSMISSIONTYPE)
	private String UnderPan_TransmissionType;

	public static final String SERIESID = "seriesId";
	/**
	 * Like Car_ID, the column type is integer but the field is a String; the field is spelled
	 * mSerierId.
	 */
	@Column(value = SERIESID, type = "integer")
	private String mSerierId;

	public static final String SERIESNAME = "Series_Name";
	@Column(SERIESNAME)
	private String mSeriesName;

	public static final String COMPARE = "compare";
	@Column(COMPARE)
	private String mCompare;

	public static final String COMPARE_TIME = "compare_time";
	@Column(COMPARE_TIME)
	private String mComparetime;

	public static final String COMPARE_SEL = "compare_sel";
	@Column(COMPARE_SEL)
	private String mCompareSel;

	public static final String GROUP_NAME = "groupname";
	/**
	 * Group labels are stored as a column, so each row carries its own label and does not derive
	 * it from other fields.
	 */
	@Column(GROUP_NAME)
	private String mGroupName;

	public static final String SERIES_IMAGE = "series_image";
	@Column(SERIES_IMAGE)
	private String mSeriesImage;

	public static final String SALESTATE = "SaleState";
	@Column(SALESTATE)
	private String mSaleState;

	public String getmSaleState() {
		return mSaleState;
	}

	public void setmSaleState(String mSaleState) {
		this.mSaleState = mSaleState;
	}

	public String getmDraroNoShopping() {
		return mDraroNoShopping;
	}

	public void setmDraroNoShopping(String mDraroNoShopping) {
		this.mDraroNoShopping = mDraroNoShopping;
	}

	public String getmIsSupport() {
		return mIsSupport;
	}

	public void setmIsSupport(String mIsSupport) {
		this.mIsSupport = mIsSupport;
	}

	/**
	 * Leaves every column field null; written through getContentValues, such an object carries
	 * only updateTime.
	 */
	public CarSummary() {

	}

	public String getmGroupName() {
		return mGroupName;
	}

	public void setmGroupName(String mGroupName) {
		this.mGroupName = mGroupName;
	}

	public CarSummary(Cursor cursor) {
		// super reads updateTime when that column exists; _id is not read, so getId stays "".
		super(cursor);
		// Unlike the base constructor, these lookups do not check for -1, so the cursor must
		// contain all seventeen columns.
		Car_ID = cursor.getString(cursor.getColumnIndex(CARID));
		Car_Name = cursor.getString(cursor.getColumnIndex(CARNAME));
		Car_YearType = cursor.getString(cursor.getColumnIndex(CAR_YEARTYPE));
		ReferPrice = cursor.getString(cursor.getColumnIndex(AVERAGEPRICE));
		UnderPan_TransmissionType = cursor.getString(cursor.getColumnIndex(UNDERPAN_TRANSMISSIONTYPE));
		CarImg = cursor.getString(cursor.getColumnIndex(CARIMG));
		MinPrice = cursor.getString(cursor.getColumnIndex(MINPRICE));
		// seriesId is read as a string even though its column is typed integer.
		mSerierId = cursor.getString(cursor.getColumnIndex(SERIESID));
		mSeriesName = cursor.getString(cursor.getColumnIndex(SERIESNAME));
		mCompare = cursor.getString(cursor.getColumnIndex(COMPARE));
		mComparetime = cursor.getString(cursor.getColumnIndex(COMPARE_TIME));
		mCompareSel = cursor.getString(cursor.getColumnIndex(COMPARE_SEL));
		mGroupName = cursor.getString(cursor.getColumnIndex(GROUP_NAME));
		mSeriesImage = cursor.getString(cursor.getColumnIndex(SERIES_IMAGE));
		mIsSupport = cursor.getString(cursor.getColumnIndex(IS_SUPPORT));
		mDraroNoShopping = cursor.getString(cursor.getColumnIndex(YICHESHOPPING));
		mSaleState = cursor.getString(cursor.getColumnIndex(SALESTATE));
	}

	@Override
	public ContentValues getContentValues() {
		// CV stamps the write time as updateTime, so the written row does not carry the updateTime
		// value read from the cursor.
		CV cv = new CV();
		// A null field is skipped and not written as null, so an update using these values leaves
		// that stored column unchanged.
		cv.put(CARID, Car_ID);
		cv.put(CARNAME, Car_Name);
		cv.put(CAR_YEARTYPE, Car_YearType);
		cv.put(AVERAGEPRICE, ReferPrice);
		cv.put(UNDERPAN_TRANSMISSIONTYPE, UnderPan_TransmissionType);
		cv.put(CARIMG, CarImg);
		cv.put(MINPRICE, MinPrice);
		cv.put(SERIESID, mSerierId);
		cv.put(SERIESNAME, mSeriesName);
		cv.put(COMPARE, mCompare);
		cv.put(COMPARE_TIME, mComparetime);
		cv.put(COMPARE_SEL, mCompareSel);
		cv.put(GROUP_NAME,mGroupName);
		cv.put(SERIES_IMAGE, mSeriesImage);
		cv.put(IS_SUPPORT, mIsSupport);
		cv.put(YICHESHOPPING, mDraroNoShopping);
		cv.put(SALESTATE, mSaleState);
		// Returns the ContentValues that CV wraps, so callers can add more columns to it before
		// writing.
		return cv.get();
	}

	public String getmSeriesImage() {
		return mSeriesImage;
	}

	public void setmSeriesImage(String mSeriesImage) {
		this.mSeriesImage = mSeriesImage;
	}

	/**
	 * Returns the value of the AveragePrice column despite the getter's name.
	 */
	public String getReferPrice() {
		return ReferPrice;
	}

	public void setReferPrice(String referPrice) {
		ReferPrice = referPrice;
	}

	public String getCar_ID() {
		return Car_ID;
	}

	public void setCar_ID(String car_ID) {
		Car_ID = car_ID;
	}

	public String getCar_Name() {
		return Car_Name;
	}

	public void setCar_Name(String car_Name) {
		Car_Name = car_Name;
	}

	public String getCar_YearType() {
		return Car_YearType;
	}

	public void setCar_YearType(String car_YearType) {
		Car_YearType = car_YearType;
	}

	public String getUnderPan_TransmissionType() {
		return UnderPan_TransmissionType;
	}

	public void setUnderPan_TransmissionType(String underPan_TransmissionType) {
		UnderPan_TransmissionType = underPan_TransmissionType;
	}

	public String getCarImg() {
		return CarImg;
	}

	public void setCarImg(String carImg) {
		CarImg = carImg;
	}

	public String getMinPrice() {
		return MinPrice;
	}

	public void setMinPrice(String minPrice) {
		MinPrice = minPrice;
	}

	public String getmSerierId() {
		return mSerierId;
	}

	public void setmSerierId(String mSerierId) {
		this.mSerierId = mSerierId;
	}

	public String getmSeriesName() {
		return mSeriesName;
	}

	public void setmSeriesName(String mSeriesName) {
		this.mSeriesName = mSeriesName;
	}

	public String getmCompare() {
		return mCompare;
	}

	public void setmCompare(String mCompare) {
		this.mCompare = mCompare;
	}

	public String getmComparetime() {
		return mComparetime;
	}

	public void setmComparetime(String mComparetime) {
		this.mComparetime = mComparetime;
	}

	public String getmCompareSel() {
		return mCompareSel;
	}

	public void setmCompareSel(String mCompareSel) {
		this.mCompareSel = mCompareSel;
	}

	@Override
	public String getGroupName() {
		// Returns the groupname column, the same value as getmGroupName.
		return mGroupName;
	}
}
