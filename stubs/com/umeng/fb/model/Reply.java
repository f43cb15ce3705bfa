// 替身：友盟用户反馈 SDK 的一条回复（本机无法获得该 SDK）
package com.umeng.fb.model;

public class Reply {
    public static final String TYPE_USER_REPLY = "user_reply";
    public static final String STATUS_NOT_SENT = "not_sent";
    public static final String STATUS_SENT = "sent";

    public String content;
    public String type = TYPE_USER_REPLY;
    public String status = STATUS_NOT_SENT;
    public long created_at;

    public Reply(String content, long createdAt) {
        this.content = content;
        this.created_at = createdAt;
    }
}
