/*
 * Holds a page of JdECardModel entries with a total page count.
 */
package com.drarono.partner.model;

import com.drarono.partner.db.model.JdECardModel;

import java.util.List;

public class JdECardListModel {

	public List<JdECardModel> list;
	/**
	 * 总页数
	 */
	public String total_page;
	
}
