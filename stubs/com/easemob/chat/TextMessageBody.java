// 替身：环信 EaseMob SDK 的文本消息体（本机无法获得该 SDK）
package com.easemob.chat;

public class TextMessageBody extends MessageBody {
    private final String message;

    public TextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    String relayText() {
        return message;
    }
}
