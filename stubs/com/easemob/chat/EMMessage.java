// 替身：环信 EaseMob SDK 的消息（本机无法获得该 SDK）：消息体、扩展属性，以及经中转服务器与本地库存取的 JSON 形式
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {
    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        SUCCESS, FAIL, INPROGRESS, CREATE
    }

    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    public Direct direct;
    public Status status = Status.CREATE;
    public boolean isAcked;

    Type type;
    MessageBody body;
    String msgId;
    String from;
    String to;
    long msgTime;
    boolean unread;
    ChatType chatType = ChatType.Chat;
    final Map<String, Object> attributes = new LinkedHashMap<String, Object>();

    EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
        msgId = UUID.randomUUID().toString();
        msgTime = System.currentTimeMillis();
    }

    public static EMMessage createSendMessage(Type type) {
        EMMessage m = new EMMessage(type, Direct.SEND);
        m.from = EMChatManager.getInstance().getCurrentUser();
        return m;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public MessageBody getBody() {
        return body;
    }

    public Type getType() {
        return type;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    /** 设置接收方 */
    public void setReceipt(String to) {
        this.to = to;
    }

    /** 会话对方的用户名 */
    public String getUserName() {
        return direct == Direct.SEND ? to : from;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, int value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, boolean value) {
        attributes.put(key, value);
    }

    public String getStringAttribute(String key) throws EaseMobException {
        Object v = attributes.get(key);
        if (v == null) {
            throw new EaseMobException("attribute " + key + " not found");
        }
        return v.toString();
    }

    public String getStringAttribute(String key, String def) {
        Object v = attributes.get(key);
        return v == null ? def : v.toString();
    }

    public int getIntAttribute(String key) throws EaseMobException {
        Object v = attributes.get(key);
        try {
            return v instanceof Number ? ((Number) v).intValue() : Integer.parseInt(String.valueOf(v));
        } catch (NumberFormatException e) {
            throw new EaseMobException("attribute " + key + " is not an int");
        }
    }

    public int getIntAttribute(String key, int def) {
        try {
            return getIntAttribute(key);
        } catch (EaseMobException e) {
            return def;
        }
    }

    public boolean getBooleanAttribute(String key) throws EaseMobException {
        Object v = attributes.get(key);
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        if ("true".equals(v) || "false".equals(v)) {
            return "true".equals(v);
        }
        throw new EaseMobException("attribute " + key + " is not a boolean");
    }

    public boolean getBooleanAttribute(String key, boolean def) {
        try {
            return getBooleanAttribute(key);
        } catch (EaseMobException e) {
            return def;
        }
    }

    /** 中转服务器上的消息字段；local 为 true 时再加上本地状态 */
    JSONObject toJson(boolean local) throws Exception {
        JSONObject attrs = new JSONObject();
        for (Map.Entry<String, Object> e : attributes.entrySet()) {
            attrs.put(e.getKey(), e.getValue());
        }
        JSONObject o = new JSONObject().put("msgid", msgId).put("from", from).put("to", to)
                .put("type", type.name().toLowerCase()).put("body", body == null ? "" : body.relayText())
                .put("attrs", attrs.toString()).put("time", msgTime);
        if (body instanceof FileMessageBody) {
            FileMessageBody fb = (FileMessageBody) body;
            o.put("url", fb.remoteUrl == null ? "" : fb.remoteUrl).put("filename", fb.fileName);
            if (local) {
                o.put("local", fb.localUrl);
            }
        }
        if (local) {
            o.put("direct", direct.name()).put("status", status.name()).put("unread", unread).put("acked", isAcked);
        }
        return o;
    }

    static EMMessage fromJson(JSONObject o) throws Exception {
        Type type = Type.valueOf(o.getString("type").toUpperCase());
        EMMessage m = new EMMessage(type, Direct.valueOf(o.optString("direct", "RECEIVE")));
        m.msgId = o.getString("msgid");
        m.from = o.optString("from");
        m.to = o.optString("to");
        m.msgTime = o.optLong("time", System.currentTimeMillis());
        m.status = Status.valueOf(o.optString("status", "SUCCESS"));
        m.unread = o.optBoolean("unread", m.direct == Direct.RECEIVE);
        m.isAcked = o.optBoolean("acked");
        String text = o.optString("body");
        if (type == Type.TXT) {
            m.body = new TextMessageBody(text);
        } else {
            FileMessageBody fb = FileMessageBody.create(type);
            fb.remoteUrl = o.optString("url");
            fb.fileName = o.optString("filename");
            fb.localUrl = o.optString("local", null);
            m.body = fb;
        }
        Object attrs = o.opt("attrs");
        if (attrs instanceof String && ((String) attrs).length() > 0) {
            attrs = new JSONObject((String) attrs);
        }
        if (attrs instanceof JSONObject) {
            JSONObject a = (JSONObject) attrs;
            for (Iterator<String> it = a.keys(); it.hasNext(); ) {
                String k = it.next();
                m.attributes.put(k, a.get(k));
            }
        }
        return m;
    }
}
