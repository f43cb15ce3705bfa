package com.drarono.partner.model;

import com.drarono.partner.module.order.adapter.FlightOrderViewProvider;
import com.drarono.partner.module.order.adapter.IItemBean;
import com.drarono.partner.module.order.adapter.IViewProvider;

/**
 * 历史订单列表的日期头
 */
public class FlightOrder implements IItemBean {

	private String date;
	/**
	 * 序号
	 */
	private int num;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setNum(int num) {
		this.num = num;
	}

	@Override
	public Class<? extends IViewProvider> getViewProviderClass() {
		return FlightOrderViewProvider.class;
	}
}
