package com.drarono.partner.event;

/**
 * 消息角标事件，以 sticky 方式发到 EventBus.getDefault()
 * type: 1 通讯录, 2 身份认证, 3 我的, 4 询价, 5 聊天登录成功
 */
public class MessageEvent {
    public int type;
    public String mAddressListMessageCount;
    public int mIdentityMessageCounts;
    public int mMineMessageCount;
    public int mTest;
}
