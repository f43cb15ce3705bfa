package com.drarono.partner.model;

import java.util.List;

/**
 * 询单列表
 */
public class EnquiryBaseModel {

	public List<EnquiryList> list;
}
