// 替身：友盟推送 SDK 的消息实体（本机无法获得该 SDK）
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
    public String msg_id;
    public String title;
    public String text;
    public String ticker;
    /** 点击后的动作：go_app、go_custom 等 */
    public String after_open = "go_custom";
    public String custom;
    public Map<String, String> extra = new HashMap<String, String>();

    @Override
    public String toString() {
        return "UMessage{msg_id=" + msg_id + ", title=" + title + ", text=" + text + ", after_open=" + after_open
                + ", custom=" + custom + ", extra=" + extra + "}";
    }
}
