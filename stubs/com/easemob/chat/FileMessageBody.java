// 替身：环信 EaseMob SDK 的文件类消息体（本机无法获得该 SDK）：本地路径、服务器地址、文件名
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public abstract class FileMessageBody extends MessageBody implements Parcelable {
    String fileName;
    String localUrl;
    String remoteUrl;
    String secret;

    FileMessageBody() {
    }

    FileMessageBody(File file) {
        fileName = file.getName();
        localUrl = file.getAbsolutePath();
    }

    public String getFileName() {
        return fileName;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public String getSecret() {
        return secret;
    }

    @Override
    String relayText() {
        return "";
    }

    abstract EMMessage.Type type();

    static FileMessageBody create(EMMessage.Type type) {
        switch (type) {
            case IMAGE:
                return new ImageMessageBody();
            default:
                return new NormalFileMessageBody();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type().name());
        dest.writeString(fileName);
        dest.writeString(localUrl);
        dest.writeString(remoteUrl);
        dest.writeString(secret);
    }

    public static final Creator<FileMessageBody> CREATOR = new Creator<FileMessageBody>() {
        @Override
        public FileMessageBody createFromParcel(Parcel in) {
            FileMessageBody b = create(EMMessage.Type.valueOf(in.readString()));
            b.fileName = in.readString();
            b.localUrl = in.readString();
            b.remoteUrl = in.readString();
            b.secret = in.readString();
            return b;
        }

        @Override
        public FileMessageBody[] newArray(int size) {
            return new FileMessageBody[size];
        }
    };
}
