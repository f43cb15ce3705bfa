// 替身：环信 EaseMob SDK 的消息体（本机无法获得该 SDK）
package com.easemob.chat;

public abstract class MessageBody {
    /** 经中转服务器发送时 body 字段的内容 */
    abstract String relayText();
}
