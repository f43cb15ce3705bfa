// 替身：环信 EaseMob SDK 的图片消息体（本机无法获得该 SDK）
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends FileMessageBody {
    ImageMessageBody() {
    }

    public ImageMessageBody(File imageFile) {
        super(imageFile);
    }

    /** 缩略图就是原图的地址 */
    public String getThumbnailUrl() {
        return remoteUrl;
    }

    @Override
    EMMessage.Type type() {
        return EMMessage.Type.IMAGE;
    }
}
