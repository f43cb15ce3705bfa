package com.drarono.partner.model;

/**
 * 上传图片的结果
 */
public class UserAvatar {

	/**
	 * 图片地址
	 */
	public String avatar_url;

	public String getAvatar_url() {
		return avatar_url;
	}
}
