/*
 * Holds a code string together with its code_token identifier.
 */
package com.drarono.partner.model;

public class MyQRCodeUrlModel {
	public String code;
	/**
	 * 二维码标识符
	 */
	public String code_token;

}
