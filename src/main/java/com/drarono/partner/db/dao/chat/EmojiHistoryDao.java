/*
 * Keeps a history of recently used emoji through one shared instance, created on the first
 * getInstance call and reused after that. Each insert first deletes any rows with the same emoji
 * text, so an emoji is stored once, and then writes the model's ContentValues. queryTop21 reads
 * rows back as EmojiHistoryModel objects in descending _id order. The Emojicon overloads wrap the
 * emoji in an EmojiHistoryModel and pass it to the model versions.
 */
package com.drarono.partner.db.dao.chat;

import android.database.Cursor;

import com.rockerhieu.emojicon.emoji.Emojicon;
import com.drarono.partner.db.dao.BaseDao;
import com.drarono.partner.db.dao.Where;
import com.drarono.partner.db.model.EmojiHistoryModel;
import com.drarono.partner.tool.Logger;

import java.util.List;

public class EmojiHistoryDao extends BaseDao {
	private EmojiHistoryDao() {
		init();
	}

	public long insert(EmojiHistoryModel model) {
		long num = -1;
		if (model != null) {
			// This delete commits in its own transaction before the insert's transaction begins.
			delete(model);
			dbHandler.beginTransaction();
			num = dbHandler.insert(EmojiHistoryModel.TABLE_NAME, model.getContentValues());
			Logger.i(TAG, "insert=" + num + " model.getEmoji()=" + model.getEmoji());
			dbHandler.commitTransaction();
			dbHandler.endTransaction();
		}
		return num;
	}

	public long insert(Emojicon emojicon){
		return insert(new EmojiHistoryModel(emojicon));
	}

	public int delete(EmojiHistoryModel model) {
		int num = 0;
		if (model != null) {
			dbHandler.beginTransaction();
			// Rows are matched on emoji text only, so rows with the same emoji but a different
			// icon are also removed.
			Where where = new Where();
			where.append(EmojiHistoryModel.EMOJI, model.getEmoji());
			num = dbHandler.delete(EmojiHistoryModel.TABLE_NAME, where.toString(), null);
			Logger.i(TAG, "delete=" + num + " model.getEmoji()=" + model.getEmoji());
			dbHandler.commitTransaction();
			dbHandler.endTransaction();
		}
		return num;
	}

	public long delete(Emojicon emojicon){
		return delete(new EmojiHistoryModel(emojicon));
	}

	public List<EmojiHistoryModel> queryTop21(){
		// " 0,21" asks for 21 rows starting at offset 0, which, with " _id desc", are the rows
		// with the highest _id.
		Cursor cursor = dbHandler.query(false, EmojiHistoryModel.TABLE_NAME, null, null, null, null
				, null, " _id desc", " 0,21");
		return readCursorToList(cursor, EmojiHistoryModel.class);
	}

	private static EmojiHistoryDao dao = null;

	public static EmojiHistoryDao getInstance() {
		if (dao == null) {
			dao = new EmojiHistoryDao();
		}
		return dao;
	}

	public static final String TAG = EmojiHistoryDao.class.getSimpleName();
}
