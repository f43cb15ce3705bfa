package com.drarono.partner.model;

/**
 * 修改用户信息接口返回的数据（调用方不读取其内容）
 */
public class UserInfoResult {
}
