// 替身：环信 EaseMob SDK 的视频消息体（本机无法获得该 SDK）
package com.easemob.chat;

import java.io.File;

public class VideoMessageBody extends FileMessageBody {
    VideoMessageBody() {
    }

    public VideoMessageBody(File videoFile, int length) {
        super(videoFile);
        this.length = length;
    }

    public int getLength() {
        return length;
    }

    @Override
    EMMessage.Type type() {
        return EMMessage.Type.VIDEO;
    }
}
