/*
 * Stores one comment as a row of table headnewscommentnodbmodle. The row holds int ids and counts,
 * text fields, an agreed flag, a group name and a nested list of HeadNewsCommentGaiLou replies.
 * The Cursor constructor reads the columns and parses the FULLJSON text back into that list.
 * getContentValues does the reverse: it writes the list as a JSON array and stores agreed as text.
 * The JSON keys and the boolean text form must stay matched between those two methods for a row to
 * round-trip. getGroupName exposes the stored group name through Groupable.
 */
package com.drarono.partner.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.partner.annotation.Column;
import com.drarono.partner.annotation.Table;
import com.drarono.partner.db.model.CV;
import com.drarono.partner.db.model.CachedModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @des 论坛评论
 * 
 */
@Table("headnewscommentnodbmodle")
public class HeadNewsCommentModle extends CachedModel implements Groupable {

	public static final String TABLE_NAME = "headnewscommentnodbmodle";

	public static final String COMMENTID = "commentId";
	public static final String NEWSID = "newsid";
	public static final String IP = "ip";
	public static final String CONTENT = "content";
	public static final String AGREED = "agreed";
	public static final String AGREECOUNT = "agree_count";
	public static final String CREATETIME = "createtime";
	public static final String LOCATION = "location";
	public static final String LOGO = "logo";
	public static final String USERID = "userid";
	public static final String USERNAME = "username";
	public static final String MASTERID = "masterid";
	/**
	 * FULLJSON holds the reply list as JSON array text, and AGREED holds the boolean as its text
	 * form. Neither is a native column type.
	 */
	public static final String FULLJSON = "fulljson";
	public static final String GROUP_NAME = "groupname";

	/**
	 * The int fields declare type "integer" and are read back with getInt. The String fields are
	 * read with getString.
	 */
	@Column(value = COMMENTID, type = "integer")
	private int commentId;
	@Column(NEWSID)
	private String newsid;
	@Column(IP)
	private String ip;
	@Column(CONTENT)
	private String content;
	@Column(value = AGREECOUNT, type = "integer")
	private int agree_count;
	@Column(CREATETIME)
	private String createtime;
	@Column(LOCATION)
	private String location;
	@Column(LOGO)
	private String logo;
	@Column(value = USERID, type = "integer")
	private int userid;
	@Column(USERNAME)
	private String username;
	/**
	 * 楼主id
	 */
	@Column(value = MASTERID, type = "integer")
	private int masterid;

	/**
	 * 该评论对应的盖楼数据
	 */
	@Column(FULLJSON)
	public ArrayList<HeadNewsCommentGaiLou> fulljson = new ArrayList<HeadNewsCommentGaiLou>();
	/**
	 * 是否点过赞
	 */
	@Column(AGREED)
	private boolean agreed;

	/**
	 * Stored under the groupname column. getGroupName and getmGroupName both return this value.
	 */
	@Column(GROUP_NAME)
	private String mGroupName;

	public HeadNewsCommentModle() {
		super();
	}

	/**
	 * Sets only the ten listed fields. masterid stays 0, agreed stays false, mGroupName stays
	 * null, and fulljson keeps the empty list from its initializer.
	 */
	public HeadNewsCommentModle(int commentId, String ip, String content, int agree_count, String createtime,
			String location, String logo, int userid, String username, String newsid) {
		this.commentId = commentId;
		this.ip = ip;
		this.content = content;
		this.agree_count = agree_count;
		this.createtime = createtime;
		this.location = location;
		this.logo = logo;
		this.userid = userid;
		this.username = username;
		this.newsid = newsid;
	}

	/**
	 * The master argument goes to masterid and groupname goes to mGroupName. The given fulljson
	 * list is kept by reference, not copied, so later changes to it by the caller show up here.
	 * getContentValues reads its size, so it expects a non-null list.
	 */
	public HeadNewsCommentModle(int commentId, String ip, String content, int agree_count, String createtime,
			String location, String logo, int userid, String username, String newsid, boolean agreed,
			ArrayList<HeadNewsCommentGaiLou> fulljson, int master, String groupname) {
		this.commentId = commentId;
		this.ip = ip;
		this.content = content;
		this.agree_count = agree_count;
		this.createtime = createtime;
		this.location = location;
		this.logo = logo;
		this.userid = userid;
		this.username = username;
		this.newsid = newsid;
		this.masterid = master;
		this.agreed = agreed;
		this.fulljson = fulljson;
		this.mGroupName = groupname;
	}

	/**
	 * Reads every column from the cursor's current row. agreed goes through Boolean.parseBoolean,
	 * which returns true only for "true" in any letter case. For example, "true" written by
	 * getContentValues reads back as true, while "false", null or any other text reads as false.
	 */
	public HeadNewsCommentModle(Cursor cursor) {
		super(cursor);
		commentId = cursor.getInt(cursor.getColumnIndex(COMMENTID));
		ip = cursor.getString(cursor.getColumnIndex(IP));
		content = cursor.getString(cursor.getColumnIndex(CONTENT));
		agree_count = cursor.getInt(cursor.getColumnIndex(AGREECOUNT));
		createtime = cursor.getString(cursor.getColumnIndex(CREATETIME));
		location = cursor.getString(cursor.getColumnIndex(LOCATION));
		logo = cursor.getString(cursor.getColumnIndex(LOGO));
		userid = cursor.getInt(cursor.getColumnIndex(USERID));
		username = cursor.getString(cursor.getColumnIndex(USERNAME));
		newsid = cursor.getString(cursor.getColumnIndex(NEWSID));
		masterid = cursor.getInt(cursor.getColumnIndex(MASTERID));
		mGroupName = cursor.getString(cursor.getColumnIndex(GROUP_NAME));
		agreed = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(AGREED)));

		// Starts a fresh list before parsing. If a JSONException is thrown partway, the trace is
		// printed and the entries already added are kept.
		fulljson = new ArrayList<HeadNewsCommentGaiLou>();

		String fulljsondb = cursor.getString(cursor.getColumnIndex(FULLJSON));
		try {
			JSONArray jArray = new JSONArray(fulljsondb);

			for (int i = 0; i < jArray.length(); i++) {
				// Each element is read with the same four keys that getContentValues writes:
				// Content, Username, UserId, CreateTime. Missing keys fall back to the optString
				// and optInt defaults instead of throwing.
				JSONObject obj = jArray.optJSONObject(i);
				HeadNewsCommentGaiLou item = new HeadNewsCommentGaiLou();
				item.setContent(obj.optString("Content"));
				item.setUserName(obj.optString("Username"));
				item.setUserId(obj.optInt("UserId"));
				item.setCreateTime(obj.optString("CreateTime"));
				fulljson.add(item);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null argument leaves every field at its default and fulljson as the empty initializer
	 * list. Otherwise the fulljson list object is shared, not copied, so adding a reply through
	 * one object shows in the other. Superclass state is not copied.
	 */
	public HeadNewsCommentModle(HeadNewsCommentModle item) {
		if (null != item) {
			this.commentId = item.commentId;
			this.ip = item.ip;
			this.content = item.content;
			this.agree_count = item.agree_count;
			this.createtime = item.createtime;
			this.location = item.location;
			this.logo = item.logo;
			this.userid = item.userid;
			this.username = item.username;
			this.newsid = item.newsid;
			this.masterid = item.masterid;
			this.agreed = item.agreed;
			this.fulljson = item.fulljson;
			this.mGroupName = item.mGroupName;
		}
	}

	/**
	 * Apart from the reply list, values are written by key. agreed is written as "true" or "false"
	 * text, the form the Cursor constructor parses back.
	 */
	@Override
	public ContentValues getContentValues() {
		CV values = new CV();
		values.put(COMMENTID, commentId);
		values.put(IP, ip);
		values.put(CONTENT, content);
		values.put(AGREECOUNT, agree_count);
		values.put(CREATETIME, createtime);
		values.put(LOCATION, location);
		values.put(LOGO, logo);
		values.put(USERID, userid);
		values.put(USERNAME, username);
		values.put(NEWSID, newsid);
		values.put(MASTERID, masterid);
		values.put(GROUP_NAME, mGroupName);
		values.put(AGREED, String.valueOf(agreed));

		JSONArray jArray = new JSONArray();
		// Replies are written in list order. If a JSONException occurs while filling one object,
		// only that reply is left out, because jArray.put runs after all four keys are set. For
		// example, three replies with one failing give a two-element array.
		int count = fulljson.size();

		for (int i = 0; i < count; i++) {
			HeadNewsCommentGaiLou item = fulljson.get(i);
			JSONObject obj = new JSONObject();
			try {
				obj.put("Content", item.getContent());
				obj.put("Username", item.getUserName());
				obj.put("UserId", item.getUserId());
				obj.put("CreateTime", item.getCreateTime());
				jArray.put(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Even an empty list is written, as the text of an empty JSON array, so the column is
		// never left unset by this method.
		values.put(FULLJSON, jArray.toString());
		return values.get();
	}

	public boolean getAgreed() {
		return agreed;
	}

	public void setAgreed(boolean agreed) {
		this.agreed = agreed;
	}

	public String getmGroupName() {
		return mGroupName;
	}

	public void setmGroupName(String mGroupName) {
		this.mGroupName = mGroupName;
	}

	public int getMasterid() {
		return masterid;
	}

	public void setMasterid(int master) {
		this.masterid = master;
	}

	public String getNewsid() {
		return newsid;
	}

	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}

	public int getCommentId() {
		return commentId;
	}

	public void setCommentId(int commentId) {
		this.commentId = commentId;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getAgree_count() {
		return agree_count;
	}

	public void setAgree_count(int agree_count) {
		this.agree_count = agree_count;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	@Override
	public String getGroupName() {
		return mGroupName;
	}

	/**
	 * Returns the field fulljson itself, so changes made through the returned list change this
	 * comment.
	 */
	public ArrayList<HeadNewsCommentGaiLou> getmFulljson() {
		return fulljson;
	}

	/**
	 * Replaces the reference. The Cursor constructor and getContentValues both work on whatever
	 * list is set here.
	 */
	public void setmFulljson(ArrayList<HeadNewsCommentGaiLou> mFulljson) {
		this.fulljson = mFulljson;
	}

}
