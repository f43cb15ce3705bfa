/*
 * Base for cached rows, holding _id, which defaults to "", and updateTime, which defaults to the
 * object's creation time in milliseconds.
 */
package com.drarono.partner.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.partner.annotation.Column;

import java.io.Serializable;

public abstract class CachedModel implements Serializable {

	private static final long serialVersionUID = 6899963959051309808L;

	public static final String ID = "_id";
	@Column(ID)
    private String id = "";

    public static final String UPDATETIME = "updateTime";
    @Column(UPDATETIME)
    protected String updateTime = String.valueOf(System.currentTimeMillis());

    public CachedModel() {
    }

    public CachedModel(Cursor cursor) {
        super();
        // getColumnIndex returns -1 when the cursor has no updateTime column, and the default is
        // then kept. _id is never read here.
        int index = cursor.getColumnIndex(UPDATETIME);
        if (index != -1) {
            updateTime = cursor.getString(index);
        }
    }

    public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUpdateTime() {
        return updateTime;
    }



    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Returns null in the base class; subclasses that write rows override it.
     */
    public ContentValues getContentValues() {
        return null;
    }

}
