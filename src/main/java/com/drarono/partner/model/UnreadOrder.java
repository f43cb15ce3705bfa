package com.drarono.partner.model;

/**
 * 询单标为已读接口返回的数据（调用方不读取其内容）
 */
public class UnreadOrder {
}
