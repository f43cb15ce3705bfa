package com.drarono.partner.event;

/**
 * 通讯录需要刷新
 */
public class ContactEvent {
}
