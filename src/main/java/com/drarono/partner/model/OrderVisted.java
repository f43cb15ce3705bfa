package com.drarono.partner.model;

import java.util.List;

/**
 * 到店订单列表
 */
public class OrderVisted {

	private List<ForumList> list;

	public List<ForumList> getList() {
		return list;
	}

	public void setList(List<ForumList> list) {
		this.list = list;
	}
}
