/*
 * Holds a notice count string and a list of FriendModel entries.
 */
package com.drarono.partner.model;

import com.drarono.partner.db.model.FriendModel;

import java.util.List;

public class FriendListModel {
	
	public String notice_count;
	
	public List<FriendModel> list;
	
}
