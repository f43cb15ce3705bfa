/*
 * One usage record stored in the analysis_tab_life_list table: the session user, a click time from
 * TimeUtil, a flag and a tab id. New records are built from the current session, and stored ones
 * are rebuilt from a Cursor. getContentValues writes the same four columns back under the names
 * the Cursor constructor reads.
 */
package com.drarono.partner.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.drarono.partner.annotation.Column;
import com.drarono.partner.annotation.Table;
import com.drarono.partner.db.model.CV;
import com.drarono.partner.db.model.CachedModel;
import com.drarono.partner.tool.TimeUtil;
import com.drarono.partner.tool.preferencetool.UserPreferenceUtils;

/**
 * 用于统计用户使用的情况
 */
@Table("analysis_tab_life_list")
public class AnalysisTabLifeModel extends CachedModel {

	private static final long serialVersionUID = 1L;

	public static final String TABLE_NAME = "analysis_tab_life_list";
	public static final String USERID = "userId";
	public static final String CLICKTIME = "clickTime";
	public static final String FLAG = "flag";
	public static final String TABID = "tabId";

	public static final int TYPE_FLAG_START = 0;
	public static final int TYPE_FLAG_COMMON = 1;
	public static final int TYPE_FLAG_END = 2;

	/**
	 * Tab ids 0 to 4 used as tabId values.
	 */
	public static final int TYPE_TABID_NEWS = 0;
	public static final int TYPE_TABID_COMMUNITY = 1;
	public static final int TYPE_TABID_CAR = 2;
	public static final int TYPE_TABID_ACTIVITY = 3;
	public static final int TYPE_TABID_MINE = 4;

	/** 用户ID **/
	@Column(USERID)
	public int userId;
	/** 点击时间 **/
	@Column(CLICKTIME)
	public String clickTime;
	/** 标识 0：应用启动 1：中间点击Tab 2：应用关闭 **/
	@Column(FLAG)
	public int flag;
	/** Tab ID 号 **/
	@Column(TABID)
	public int tabId;

	/**
	 * An empty session id gives userId 0. A non-numeric one throws inside the try, so userId,
	 * clickTime, flag and tabId all keep their defaults of 0 or null.
	 */
	public AnalysisTabLifeModel(int flag, int tabId) {
		try {
			String user = UserPreferenceUtils.getSessionId();
			this.userId = TextUtils.isEmpty(user) ? 0 : Integer.parseInt(user);
			this.clickTime = TimeUtil.getDate();
			this.flag = flag;
			this.tabId = tabId;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * super(cursor) runs first; each field is then looked up by column name, so column order in
	 * the table does not matter.
	 */
	public AnalysisTabLifeModel(Cursor cursor) {
		super(cursor);
		this.userId = cursor.getInt(cursor.getColumnIndex(USERID));
		this.clickTime = cursor.getString(cursor.getColumnIndex(CLICKTIME));
		this.flag = cursor.getInt(cursor.getColumnIndex(FLAG));
		this.tabId = cursor.getInt(cursor.getColumnIndex(TABID));
	}

	/**
	 * Uses the same column keys as the Cursor constructor, so a saved record reads back into the
	 * same fields.
	 */
	@Override
	public ContentValues getContentValues() {
		CV cv = new CV();
		cv.put(USERID, this.userId);
		cv.put(CLICKTIME, this.clickTime);
		cv.put(FLAG, this.flag);
		cv.put(TABID, this.tabId);
		return cv.get();
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getClickTime() {
		return clickTime;
	}

	public void setClickTime(String clickTime) {
		this.clickTime = clickTime;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getTabId() {
		return tabId;
	}

	public void setTabId(int tabId) {
		this.tabId = tabId;
	}

}
