package com.drarono.partner.model;

/**
 * 获取短信验证码接口返回的数据（调用方不读取其内容）
 */
public class SmsCodeModel {
}
