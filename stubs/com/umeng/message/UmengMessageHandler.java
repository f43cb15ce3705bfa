// 替身：友盟推送 SDK 的消息处理（本机无法获得该 SDK）：通知消息显示为系统通知，免打扰时段内不响铃不振动
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    private static final String CHANNEL = "umeng_push";
    private static int sNextId = 1;

    public void handleMessage(Context context, UMessage msg) {
        dealWithNotificationMessage(context, msg);
    }

    public void dealWithNotificationMessage(Context context, UMessage msg) {
        Notification n = getNotification(context, msg);
        if (n == null) {
            return;
        }
        PushAgent agent = PushAgent.getInstance(context);
        int id = agent.isMergeNotification() ? 0 : sNextId++;
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(CHANNEL, id, n);
    }

    public Notification getNotification(Context context, UMessage msg) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder b;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "push", NotificationManager.IMPORTANCE_DEFAULT));
            b = new Notification.Builder(context, CHANNEL);
        } else {
            b = new Notification.Builder(context);
        }
        int icon = context.getApplicationInfo().icon;
        b.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(msg.title).setContentText(msg.text).setTicker(msg.ticker).setAutoCancel(true)
                .setDefaults(PushAgent.getInstance(context).isQuietNow() ? 0 : Notification.DEFAULT_ALL);
        return b.build();
    }
}
