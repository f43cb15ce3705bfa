/*
 * Maps a master entry between a Cursor row, a ContentValues set and getters and setters, with the
 * table named through @Table. The Cursor constructor and getContentValues cover the same five
 * columns, keyed by the constants also given to @Column. Grouping through Groupable uses the
 * initial, so masters that share an initial fall into one group.
 */
package com.drarono.partner.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.partner.annotation.Column;
import com.drarono.partner.annotation.Table;
import com.drarono.partner.model.Groupable;

@Table(MasterModel.TABLE_NAME)
public class MasterModel extends CachedModel implements Groupable {

    public static final String TABLE_NAME = "mastermodel";

    public static final String NAME = "Name";
    public static final String INITIAL = "Initial";
    public static final String COVERPHOTO = "CoverPhoto";
    public static final String MASTERID = "MasterID";
    public static final String PV = "PV";

    @Column(value = NAME)
    private String name;
    @Column(value = INITIAL)
    private String initial;
    @Column(value = COVERPHOTO)
    private String coverPhoto;
    @Column(value = MASTERID)
    private String masterId;
    /**
     * The annotation declares this column as integer, but the field is text. It is read with
     * getString and written as a string, so any numeric use needs parsing first.
     */
    @Column(value = PV, type = "integer")
    private String pv;

    public MasterModel() {
        super();
    }

    /**
     * Reads the current cursor row, so all five columns must be present in the query.
     */
    public MasterModel(Cursor cursor) {
        super(cursor);
        name = cursor.getString(cursor.getColumnIndex(NAME));
        initial = cursor.getString(cursor.getColumnIndex(INITIAL));
        coverPhoto = cursor.getString(cursor.getColumnIndex(COVERPHOTO));
        masterId = cursor.getString(cursor.getColumnIndex(MASTERID));
        pv = cursor.getString(cursor.getColumnIndex(PV));
    }

    @Override
    public ContentValues getContentValues() {
        // Puts exactly the five columns the cursor constructor reads, so a written row can be read
        // back into an equal set of fields.
        CV cv = new CV();
        cv.put(NAME, name);
        cv.put(INITIAL, initial);
        cv.put(COVERPHOTO, coverPhoto);
        cv.put(MASTERID, masterId);
        cv.put(PV, pv);
        return cv.get();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public String getCoverPhoto() {
        return coverPhoto;
    }

    public void setCoverPhoto(String coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public String getMasterId() {
        return masterId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    /**
     * Uses the initial as the group key. For example, masters with initial "A" share group "A",
     * and a null initial gives a null key.
     */
    @Override
    public String getGroupName() {
        return initial;
    }

    /**
     * Lists all five fields, and string concatenation prints unset ones as "null".
     */
    @Override
    public String toString() {
        return "Master [name=" + name + ", initial=" + initial
                + ", coverPhoto=" + coverPhoto + ", masterId=" + masterId
                + ", pv=" + pv + "]";
    }

}
