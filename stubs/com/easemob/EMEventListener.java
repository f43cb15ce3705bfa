// 替身：环信 EaseMob SDK 的事件监听（本机无法获得该 SDK），新消息等事件经此通知应用
package com.easemob;

public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
