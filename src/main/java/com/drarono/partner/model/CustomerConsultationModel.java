package com.drarono.partner.model;

/**
 * 客户咨询信息
 */
public class CustomerConsultationModel {

	public String name;
	public String phone;
	public String model_name;
	/**
	 * 咨询类型：1、2、3
	 */
	public String type;
	public String style_id;

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getModel_name() {
		return model_name;
	}

	public String getType() {
		return type;
	}

	public String getStyle_id() {
		return style_id;
	}
}
