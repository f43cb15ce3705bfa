// 替身：环信 EaseMob SDK 的普通文件消息体（本机无法获得该 SDK）
package com.easemob.chat;

import java.io.File;

public class NormalFileMessageBody extends FileMessageBody {
    NormalFileMessageBody() {
    }

    public NormalFileMessageBody(File file) {
        super(file);
    }

    @Override
    EMMessage.Type type() {
        return EMMessage.Type.FILE;
    }
}
