/*
 * Holds one page of AddFriendModel entries and the page count as text.
 */
package com.drarono.partner.model;

import java.util.List;

public class AddFriendListModel {
	public List<AddFriendModel> list;
	public String pagecount;
}
