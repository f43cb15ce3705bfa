/*
 * Carries the details of one price inquiry as plain string fields with getters and setters, on top
 * of whatever NetResult holds. Dates, prices and flags are all kept as text, so no parsing or
 * range checks happen here. The class can be written with Java serialization.
 */
package com.drarono.partner.model;

import java.io.Serializable;

public class PriceDetail extends NetResult implements Serializable {
	private String buy_time;// 购买时间
	private String buy_way;// 购买方式
	private String create_date;// 询价时间
	private String inner_color;// 内饰颜色
	private String model_name;// 车型
	private String outer_color;// 外饰颜色
	/**
	 * Like price below, this stays a string, so any arithmetic on it needs parsing first, and that
	 * parse can fail on empty or non-numeric text.
	 */
	private String guide_price;// 厂家指导价
	private String phone;// 电话
	private String plate_city;// 上牌城市
	private String username;// 车主姓名
	private String car_img; // 图片地址
	private String price;// 询价折扣价格
	private String remark;// 备注
	/**
	 * A flag kept as text: its state is told apart by comparing strings, not numbers.
	 */
	private String is_ask;//是否询过价 1已询价，0未询价
	/**
	 * Has no comment or toString entry, unlike most fields here.
	 */
	private String style_name;


	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getIs_ask() {
		return is_ask;
	}

	public void setIs_ask(String is_ask) {
		this.is_ask = is_ask;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getBuy_time() {
		return buy_time;
	}

	public void setBuy_time(String buy_time) {
		this.buy_time = buy_time;
	}

	public String getBuy_way() {
		return buy_way;
	}

	public void setBuy_way(String buy_way) {
		this.buy_way = buy_way;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getInner_color() {
		return inner_color;
	}

	public void setInner_color(String inner_color) {
		this.inner_color = inner_color;
	}

	public String getModel_name() {
		return model_name;
	}

	public void setModel_name(String model_name) {
		this.model_name = model_name;
	}

	public String getOuter_color() {
		return outer_color;
	}

	public void setOuter_color(String outer_color) {
		this.outer_color = outer_color;
	}

	public String getGuide_price() {
		return guide_price;
	}

	public void setGuide_price(String guide_price) {
		this.guide_price = guide_price;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPlate_city() {
		return plate_city;
	}

	public void setPlate_city(String plate_city) {
		this.plate_city = plate_city;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getCar_img() {
		return car_img;
	}

	public void setCar_img(String car_img) {
		this.car_img = car_img;
	}

	public String getStyle_name() {
		return style_name;
	}

	public void setStyle_name(String style_name) {
		this.style_name = style_name;
	}

	/**
	 * Builds a one-line description of ten fields in declaration order, each value in single
	 * quotes. With buy_time "x" the text starts PriceDetail{buy_time='x'. A null field prints as
	 * 'null'. price, remark, is_ask, car_img and style_name are not part of the output.
	 */
	@Override
	public String toString() {
		return "PriceDetail{" +
				"buy_time='" + buy_time + '\'' +
				", buy_way='" + buy_way + '\'' +
				", create_date='" + create_date + '\'' +
				", inner_color='" + inner_color + '\'' +
				", model_name='" + model_name + '\'' +
				", outer_color='" + outer_color + '\'' +
				", guide_price='" + guide_price + '\'' +
				", phone='" + phone + '\'' +
				", plate_city='" + plate_city + '\'' +
				", username='" + username + '\'' +
				'}';
	}
}
