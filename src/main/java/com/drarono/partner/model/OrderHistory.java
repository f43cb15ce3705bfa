/*
 * Holds one page of ResList entries and the total page count as a string.
 */
package com.drarono.partner.model;

import java.util.List;

/**
 * 历史订单
 */
public class OrderHistory {
	/**
	 * 总页数
	 */
	private String pagecount;
	/**
	 * Public, and also reachable through getList and setList. Both paths read and replace the same
	 * reference.
	 */
	public List<ResList> list;

	public String getPagecount() {
		return pagecount;
	}

	public void setPagecount(String pagecount) {
		this.pagecount = pagecount;
	}

	public List<ResList> getList() {
		return list;
	}

	public void setList(List<ResList> list) {
		this.list = list;
	}
	
	
}
