package com.drarono.partner.db.model;

/**
 * 通讯录联系人（ApplyAndNotifyService 只声明未使用）
 */
public class AddressListModel {
}
