/*
 * Records how often each order has been called, one row of orderSn and a count string per order in
 * the called_history table. insert first calls isAlreadyInHistory, which returns whether rows
 * exist and also sets the shared isSame field that insert reads right after, so the two must run
 * in that order on the one instance. A stored count at least as large as the new one stops the
 * write. A smaller one makes insert delete the old rows, insert a new row and trim the table to
 * its newest 1000 rows.
 */
package com.drarono.partner.db.dao;

import android.database.Cursor;
import android.text.TextUtils;

import com.drarono.partner.db.model.CV;
import com.drarono.partner.tool.Logger;

import java.util.HashMap;

public class CalledHistoryDao extends BaseDao {
	private static CalledHistoryDao mCalledHistoryDao;
	static final private int MAX_COUNT = 100;
	public static final String TAG = CalledHistoryDao.class.getSimpleName();
	/**
	 * Set by isAlreadyInHistory only when rows exist: true when the stored count is greater than
	 * or equal to the new count.
	 */
	private boolean isSame;

	private CalledHistoryDao() {

	}

	public static CalledHistoryDao getInstance() {
		if (mCalledHistoryDao == null) {
			mCalledHistoryDao = new CalledHistoryDao();
		}
		return mCalledHistoryDao;
	}

	/**
	 * 插入一条拨打记录;已存在且次数未增加时不插入,否则先删除旧记录再插入。
	 */
	public void insert(String orderSn, String count) {
		/** 如果已经存在且次数未增加就不存了 */
		if (!TextUtils.isEmpty(orderSn)) {
			if (isAlreadyInHistory(orderSn, count)) {
				// Stored "3" with new "3" returns here; stored "3" with new "5" falls through to
				// replace the row.
				if (isSame) {
					return;
				} else {
					dbHandler.beginTransaction();
					// Doubling single quotes keeps an orderSn such as O'1 inside the SQL literal
					// as 'O''1'.
					String mWhereClause = "orderSn" + "=" + "'" + orderSn.replace("'", "''")
							+ "' ";
					dbHandler.delete("called_history",
							mWhereClause, null);
					dbHandler.commitTransaction();
					dbHandler.endTransaction();

				}
			}

			init();
			CV calledHistoryCV = new CV();
			calledHistoryCV.put("orderSn", orderSn);
			calledHistoryCV.put("count", count);
			dbHandler.insert("called_history",
					calledHistoryCV.get());
			deleteRedundantHistory(1000); // 最大设置保留为1000条
		}
	}

	/**
	 * 删除冗余的历史记录
	 * 
	 * @param maxCount
	 *            最多保存的条数
	 */
	private void deleteRedundantHistory(int maxCount) {
		// The outer condition deletes only when the row count exceeds maxCount. The subquery sorts
		// _id descending, skips the newest maxCount rows and takes the rest, since its limit is
		// the full row count. With 1005 rows and maxCount 1000, the five smallest _id values go.
		String sql = "delete from " + "called_history"
				+ " where (select count("
				+ "_id"
				+ ") from "
				+ "called_history"
				+ ") > "
				+ maxCount
				+ " and "
				+ "_id"
				+ " in (select "
				+ "_id"
				+ " from "
				+ "called_history"
				+ " order by "
				+ "_id"
				+ " desc limit (select count("
				+ "_id"
				+ ") from "
				+ "called_history"
				+ ") offset "
				+ maxCount
				+ ")";
		Logger.d(TAG, sql);
		init();
		dbHandler.execute(sql);
	}

	/**
	 * 判断该订单是否已有拨打记录,同时记录已存的次数是否不小于新的次数
	 * 
	 * @param orderSn
	 * @param count
	 * @return 是否已存在
	 */
	public boolean isAlreadyInHistory(String orderSn, String count) {
		boolean result = false;
		if (!TextUtils.isEmpty(orderSn)) {
			init();
			Where where = new Where();
			where.append("orderSn", orderSn);
			Cursor cursor = dbHandler.query("called_history",
					null, where.toString(), null, null);

			/** 存在 */
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
				result = true;
			}
			if (result == true) {
				try {
					// With duplicate rows the last row decides isSame. A non-numeric count throws,
					// and isSame is set to false.
					do {
						int countColumn = cursor.getColumnIndex("count");
						String cCount = cursor.getString(countColumn);
						int valueFromDb = Integer.parseInt(cCount);
						int newValue = Integer.parseInt(count);
						if (valueFromDb >= newValue) {
							isSame = true;
						} else {
							isSame = false;
						}
					} while (cursor.moveToNext());
				} catch (Exception e) {
					isSame = false;
					e.printStackTrace();
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		}

		return result;
	}

	public HashMap<String, Integer> queryAllId() {
		init();
		HashMap<String, Integer> newsIdList = new HashMap<String, Integer>();
		final String[] columns = { "orderSn", "count" };
		Cursor cursor = dbHandler.query("called_history",
				columns, null, null, null);
		try {
			while (cursor.moveToNext()) {

				int nameColumn = cursor.getColumnIndex("orderSn");
				int phoneColumn = cursor.getColumnIndex("count");
				String newsid = cursor.getString(nameColumn);
				String count = cursor.getString(phoneColumn);
				// A later duplicate orderSn overwrites the earlier entry. A non-numeric count
				// leaves the loop through the catch, so the entries read so far are returned.
				newsIdList.put(newsid, Integer.parseInt(count));
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (cursor != null) {
				cursor.close();
			}
		}

		return newsIdList;
	}

	public void delete() {
		init();
		dbHandler.delete("called_history", null, null);
	}
}
