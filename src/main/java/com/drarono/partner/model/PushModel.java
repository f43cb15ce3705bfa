package com.drarono.partner.model;

import java.io.Serializable;

/**
 * 推送设置接口返回的数据（调用方不读取其内容）；登录结果里也带有它
 */
public class PushModel implements Serializable {

	private static final long serialVersionUID = 1L;
}
