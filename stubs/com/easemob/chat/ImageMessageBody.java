// 替身：环信 EaseMob SDK 的图片消息体（本机无法获得该 SDK）
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends FileMessageBody {
    ImageMessageBody() {
    }

    public ImageMessageBody(File imageFile) {
        super(imageFile);
    }

    @Override
    EMMessage.Type type() {
        return EMMessage.Type.IMAGE;
    }
}
