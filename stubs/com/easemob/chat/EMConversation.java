// 替身：环信 EaseMob SDK 的会话（本机无法获得该 SDK）：与一个用户的全部消息，改动写入本地库
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final String username;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();

    EMConversation(String username) {
        this.username = username;
    }

    public String getUserName() {
        return username;
    }

    public synchronized int getMsgCount() {
        return messages.size();
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }

    public synchronized EMMessage getMessage(int position) {
        return messages.get(position);
    }

    public synchronized EMMessage getMessage(String msgId) {
        for (EMMessage m : messages) {
            if (m.msgId.equals(msgId)) {
                return m;
            }
        }
        return null;
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getUnreadMsgCount() {
        int n = 0;
        for (EMMessage m : messages) {
            if (m.unread) {
                n++;
            }
        }
        return n;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage m : messages) {
            if (m.unread) {
                m.unread = false;
                EMChatManager.getInstance().save(username, m);
            }
        }
    }

    /** 同一 msgId 只加一次，按时间排在合适位置 */
    public synchronized void addMessage(EMMessage msg) {
        if (getMessage(msg.msgId) == null) {
            int i = messages.size();
            while (i > 0 && messages.get(i - 1).msgTime > msg.msgTime) {
                i--;
            }
            messages.add(i, msg);
        }
        EMChatManager.getInstance().save(username, msg);
    }

    /** 载入本地库时用，不再写库 */
    synchronized void load(EMMessage msg) {
        messages.add(msg);
    }
}
