/*
 * Wraps ContentValues and stamps updateTime with the current millisecond time when it is built.
 * Null values are dropped, so fields without a value are left out of a write.
 */
package com.drarono.partner.db.model;

import android.content.ContentValues;

public class CV {
	private ContentValues cv;

	public CV() {
		super();
		cv = new ContentValues();
		cv.put(CachedModel.UPDATETIME, System.currentTimeMillis() + "");
	}

	public ContentValues get() {
		return cv;
	}

	public void put(String col, String val) { // string必须不为null
		if (null != val) {
			cv.put(col, val);
		}
	}

	public void put(String col, Integer id) {
		if (null != id) {
			cv.put(col, id);
		}
	}

	public void put(String col, Long id) {
		if (null != id) {
			cv.put(col, id);
		}
	}
}
