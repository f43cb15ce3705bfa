package com.drarono.partner.model;

/**
 * 修改用户信息接口返回的数据：与登录结果相同的用户资料（step、昵称、品牌、经销商、头像等）
 */
public class UserInfoResult extends UserLoginModel {
}
