// 替身：友盟用户反馈 SDK 的会话（本机无法获得该 SDK）：保存用户的回复，同步时把未发送的逐条发到服务器（字符串资源 server_url）的
// user/feedback，服务器收下的才标为已发送并报告，发送失败的仍为未发送
package com.umeng.fb.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.fb.SyncListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class Conversation {
    private static Conversation sDefault;
    private final Context mContext;
    private final SharedPreferences mSp;
    private final List<Reply> mReplies = new ArrayList<Reply>();

    private Conversation(Context context) {
        mContext = context;
        mSp = context.getSharedPreferences("umeng_fb_stub", Context.MODE_PRIVATE);
        try {
            JSONArray arr = new JSONArray(mSp.getString("replies", "[]"));
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.getJSONObject(i);
                Reply r = new Reply(o.getString("content"), o.getLong("created_at"));
                r.status = o.getString("status");
                mReplies.add(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized Conversation getDefault(Context context) {
        if (sDefault == null || sDefault.mContext != context) {
            sDefault = new Conversation(context);
        }
        return sDefault;
    }

    public synchronized void addUserReply(String content) {
        mReplies.add(new Reply(content, System.currentTimeMillis()));
        save();
    }

    public synchronized List<Reply> getReplyList() {
        return new ArrayList<Reply>(mReplies);
    }

    public void sync(final SyncListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Reply> sent = new ArrayList<Reply>();
                for (Reply r : getReplyList()) {
                    if (Reply.STATUS_NOT_SENT.equals(r.status) && send(r)) {
                        sent.add(r);
                    }
                }
                synchronized (Conversation.this) {
                    for (Reply r : sent) {
                        r.status = Reply.STATUS_SENT;
                    }
                    save();
                }
                if (listener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSendUserReply(sent);
                            listener.onReceiveDevReply(new ArrayList<Reply>());
                        }
                    });
                }
            }
        }).start();
    }

    /** 发一条回复，服务器答复成功才算发出 */
    private boolean send(Reply r) {
        try {
            String base = mContext.getString(mContext.getResources().getIdentifier("server_url", "string", mContext.getPackageName()));
            HttpURLConnection c = (HttpURLConnection) new URL(base + "user/feedback").openConnection();
            c.setDoOutput(true);
            OutputStream out = c.getOutputStream();
            out.write(("content=" + URLEncoder.encode(r.content, "UTF-8")).getBytes("UTF-8"));
            out.close();
            return new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8")).optInt("status") == 1;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void save() {
        JSONArray arr = new JSONArray();
        try {
            for (Reply r : mReplies) {
                arr.put(new JSONObject().put("content", r.content).put("created_at", r.created_at).put("status", r.status));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mSp.edit().putString("replies", arr.toString()).commit();
    }
}
