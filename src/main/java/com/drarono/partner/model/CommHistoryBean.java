/*
 * Pairs a private name with a private list of ResList entries.
 */
package com.drarono.partner.model;

import java.util.List;

/**
 * 历史询价单 用到的bean
 */
public class CommHistoryBean {

	private String mName;

	private List<ResList> list;

}
