/*
 * Maps one used emoji, its icon int and emoji text, to the emoji_history_model table, and turns
 * stored rows back into Emojicon objects.
 */
package com.drarono.partner.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.rockerhieu.emojicon.emoji.Emojicon;
import com.drarono.partner.annotation.Column;
import com.drarono.partner.annotation.Table;

import java.util.ArrayList;
import java.util.List;

@Table(EmojiHistoryModel.TABLE_NAME)
public class EmojiHistoryModel extends CachedModel {
	public static final String TABLE_NAME = "emoji_history_model";
	public static final String ICON = "icon";
	@Column(ICON)
	private int icon;
	public static final String EMOJI = "emoji";
	@Column(EMOJI)
	private String emoji;

	public EmojiHistoryModel(Cursor cursor) {
		super(cursor);
		// The cursor must include both columns, because getColumnIndex is not checked for -1.
		icon = cursor.getInt(cursor.getColumnIndex(ICON));
		emoji = cursor.getString(cursor.getColumnIndex(EMOJI));
	}

	public EmojiHistoryModel(Emojicon emojicon){
		this.icon = emojicon.getIcon();
		this.emoji = emojicon.getEmoji();
	}

	@Override
	public ContentValues getContentValues() {
		CV cv = new CV();
		// The int is boxed to Integer, so the Integer overload of CV.put stores it.
		cv.put(ICON, icon);
		cv.put(EMOJI, emoji);
		return cv.get();
	}


	public Emojicon getEmojicon(){
		// The Emojicon is built from the emoji text only; the stored icon is not passed on.
		return new Emojicon(emoji);
	}

	public static List<Emojicon> toEmojicon(List<EmojiHistoryModel> list){
		List<Emojicon> icons = new ArrayList<Emojicon>();
		// Keeps the input order, such as queryTop21's highest-_id-first order; list must be
		// non-null.
		for (EmojiHistoryModel model : list){
			icons.add(model.getEmojicon());
		}
		return icons;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public String getEmoji() {
		return emoji;
	}

	public void setEmoji(String emoji) {
		this.emoji = emoji;
	}
}
