// 替身：环信 EaseMob SDK 的语音消息体（本机无法获得该 SDK）
package com.easemob.chat;

import java.io.File;

public class VoiceMessageBody extends FileMessageBody {
    VoiceMessageBody() {
    }

    public VoiceMessageBody(File voiceFile, int length) {
        super(voiceFile);
        this.length = length;
    }

    public int getLength() {
        return length;
    }

    @Override
    EMMessage.Type type() {
        return EMMessage.Type.VOICE;
    }
}
