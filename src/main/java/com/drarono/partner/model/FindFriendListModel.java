/*
 * Holds one page of FindFriendModel entries and the page count as text.
 */
package com.drarono.partner.model;

import java.util.List;

public class FindFriendListModel {
	public List<FindFriendModel> list;
	public String pagecount;
}
