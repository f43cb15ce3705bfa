/*
 * Holds a list of CityItem records, and CityItem maps one row of the CityItem table with seven
 * text columns. Rows come in through the Cursor constructor and go out through getContentValues
 * under the same column names. Every getter passes its field through getParam, so callers get an
 * empty string in place of any value ToolBox.isEmpty treats as empty. Setters and getContentValues
 * use the raw values.
 */
package com.drarono.partner.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.partner.annotation.Column;
import com.drarono.partner.annotation.Table;
import com.drarono.partner.db.model.CV;
import com.drarono.partner.db.model.CachedModel;
import com.drarono.partner.tool.ToolBox;

import java.io.Serializable;
import java.util.List;

public class CityParse {
	private List<CityItem> list;

	public List<CityItem> getList() {
		return list;
	}

	public void setList(List<CityItem> list) {
		this.list = list;
	}

	@Table(CityItem.TABLE_NAME)
	public static class CityItem extends CachedModel implements Serializable {
		/**
		 * Explicit serialVersionUID, so serialized instances stay compatible while the class keeps
		 * this value.
		 */
		private static final long serialVersionUID = 176391361085691L;

		public static final String TABLE_NAME = "CityItem";

		public static final String CITYID = "cityid";

		public static final String CITYNAME = "cityname";

		public static final String ENGNAME = "engname";

		public static final String CITYLEVEL = "citylevel";

		public static final String PARENTID = "parentid";

		public static final String CITYFULLNAME = "cityfullname";

		public static final String INITIAL = "initial";

		/**
		 * Leaves every column field null until it is set.
		 */
		public CityItem() {

		}

		@Column(CITYID)
		private String CityId;
		@Column(CITYNAME)
		private String CityName;
		@Column(ENGNAME)
		private String EngName;
		@Column(CITYLEVEL)
		private String CityLevel;
		@Column(PARENTID)
		private String ParentId;
		@Column(CITYFULLNAME)
		private String CityFullName;
		@Column(INITIAL)
		private String Initial;

		/**
		 * super(cursor) runs first; each column is then found by name, so its position in the
		 * table does not matter.
		 */
		public CityItem(Cursor cursor) {
			super(cursor);
			this.CityId = cursor.getString(cursor.getColumnIndex(CITYID));
			this.CityName = cursor.getString(cursor.getColumnIndex(CITYNAME));
			this.EngName = cursor.getString(cursor.getColumnIndex(ENGNAME));
			this.CityLevel = cursor.getString(cursor.getColumnIndex(CITYLEVEL));
			this.ParentId = cursor.getString(cursor.getColumnIndex(PARENTID));
			this.CityFullName = cursor.getString(cursor
					.getColumnIndex(CITYFULLNAME));
			this.Initial = cursor.getString(cursor.getColumnIndex(INITIAL));
		}

		/**
		 * Writes the stored values rather than the getParam results, so values are saved as set,
		 * without the empty-string substitution the getters apply.
		 */
		@Override
		public ContentValues getContentValues() {
			CV cv = new CV();
			cv.put(CITYID, this.CityId);
			cv.put(CITYNAME, this.CityName);
			cv.put(ENGNAME, this.EngName);
			cv.put(CITYLEVEL, this.CityLevel);
			cv.put(PARENTID, this.ParentId);
			cv.put(CITYFULLNAME, this.CityFullName);
			cv.put(INITIAL, this.Initial);
			return cv.get();
		}

		public String getCityFullName() {
			return getParam(this.CityFullName);
		}

		/**
		 * Shared by all seven getters, so they differ from the raw fields only for values
		 * ToolBox.isEmpty rejects.
		 */
		private String getParam(String str) {
			return ToolBox.isEmpty(str) ? "" : str;
		}

		public void setCityFullName(String cityFullName) {
			this.CityFullName = cityFullName;
		}

		public String getInitial() {
			return getParam(this.Initial);
		}

		public void setInitial(String initial) {
			this.Initial = initial;
		}

		public String getCityID() {
			return getParam(this.CityId);
		}

		/**
		 * Setters store values as given; any empty-string substitution happens only on read.
		 */
		public void setCityID(String cityID) {
			CityId = cityID;
		}

		public String getCityName() {
			return getParam(this.CityName);
		}

		public void setCityName(String cityName) {
			this.CityName = cityName;
		}

		public String getEngName() {
			return getParam(this.EngName);
		}

		public void setEngName(String engName) {
			this.EngName = engName;
		}

		public String getCityLevel() {
			return getParam(this.CityLevel);
		}

		public void setCityLevel(String cityLevel) {
			this.CityLevel = cityLevel;
		}

		public String getParentID() {
			return getParam(this.ParentId);
		}

		public void setParentID(String parentID) {
			ParentId = parentID;
		}
	}
}
