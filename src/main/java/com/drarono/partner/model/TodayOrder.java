package com.drarono.partner.model;

import com.drarono.partner.module.order.adapter.IItemBean;
import com.drarono.partner.module.order.adapter.IViewProvider;

/**
 * 订单列表的分组头（今天、明天及以后）
 */
public class TodayOrder implements IItemBean {

	private String date;

	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * 与 OrderList 相同，未指定 provider
	 */
	@Override
	public Class<? extends IViewProvider> getViewProviderClass() {
		return null;
	}
}
