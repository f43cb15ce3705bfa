package com.drarono.partner.model;

/**
 * 注册协议
 */
public class RegisterProtocalModel {

	/**
	 * 协议内容（HTML）
	 */
	public String content;

	public String getContent() {
		return content;
	}
}
