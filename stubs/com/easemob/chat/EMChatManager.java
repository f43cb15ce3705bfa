// 替身：环信 EaseMob SDK 的聊天管理（本机无法获得该 SDK）。
// 登录/登出聊天账号；会话存于本机（每个账号一个 SQLite 库）；发送经应用服务器的聊天中转（chat/send，附件先 chat/upload），
// 登录期间每 2 秒取回别人发来的消息（chat/fetch，也可调用 fetchNewMessages 立即取），加入会话后以 EventNewMessage 通知监听者。
package com.easemob.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.exceptions.EaseMobException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private static final String TAG = "EMChatManager";
    private static EMChatManager sInstance;
    Context context;
    boolean debug;
    private volatile String currentUser;
    private volatile EMStore store;
    private volatile int session;
    private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
    private final List<EMEventListener> listeners = new CopyOnWriteArrayList<EMEventListener>();
    private final Object fetchLock = new Object();

    public static synchronized EMChatManager getInstance() {
        if (sInstance == null) {
            sInstance = new EMChatManager();
        }
        return sInstance;
    }

    /** 与真实 SDK 一样，上次登录未登出时自动重新登录 */
    void init(Context ctx) {
        closeSession();
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        String user = session().getString("user", null);
        if (user != null) {
            login(user, session().getString("pwd", ""), null);
        }
    }

    private SharedPreferences session() {
        return context.getSharedPreferences("easemob_session", Context.MODE_PRIVATE);
    }

    public void login(final String user, final String password, final EMCallBack callback) {
        new Thread() {
            @Override
            public void run() {
                try {
                    Map<String, String> form = new LinkedHashMap<String, String>();
                    form.put("user", user);
                    form.put("password", password);
                    EMRelay.call(context, "chat/login", form);
                    session().edit().putString("user", user).putString("pwd", password).commit();
                    startSession(user);
                    if (callback != null) callback.onSuccess();
                } catch (EaseMobException e) {
                    if (callback != null) callback.onError(e.getErrorCode(), e.getMessage());
                }
            }
        }.start();
    }

    private synchronized void startSession(String user) {
        closeSession();
        currentUser = user;
        store = new EMStore(context, user);
        loadAllConversations();
        final int s = session;
        Thread poller = new Thread("em-poll") {
            @Override
            public void run() {
                while (session == s) {
                    try {
                        fetchNewMessages();
                    } catch (Exception e) {
                        if (debug) Log.w(TAG, "fetch failed: " + e.getMessage());
                    }
                    try {
                        sleep(2000);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        poller.setDaemon(true);
        poller.start();
    }

    private synchronized void closeSession() {
        session++;
        currentUser = null;
        conversations.clear();
        if (store != null) {
            store.close();
            store = null;
        }
    }

    public void logout(final EMCallBack callback) {
        new Thread() {
            @Override
            public void run() {
                closeSession();
                if (context != null) {
                    session().edit().clear().commit();
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }.start();
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public boolean updateCurrentUserNick(String nick) {
        return true;
    }

    public EMConversation getConversation(String username) {
        synchronized (conversations) {
            EMConversation c = conversations.get(username);
            if (c == null) {
                c = new EMConversation(username);
                conversations.put(username, c);
            }
            return c;
        }
    }

    public Hashtable<String, EMConversation> getAllConversations() {
        return new Hashtable<String, EMConversation>(conversations);
    }

    public int getUnreadMsgsCount() {
        int n = 0;
        for (EMConversation c : getAllConversations().values()) {
            n += c.getUnreadMsgCount();
        }
        return n;
    }

    /** 从本地库重新载入当前账号的全部会话 */
    public synchronized void loadAllConversations() {
        conversations.clear();
        if (store != null) {
            for (Object[] row : store.loadAll()) {
                getConversation((String) row[0]).load((EMMessage) row[1]);
            }
        }
    }

    /** 不支持群组，无事可做 */
    public void loadAllLocalGroups() {
    }

    public void fetchJoinedGroupsFromServer() throws EaseMobException {
    }

    public void registerEventListener(EMEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterEventListener(EMEventListener listener) {
        listeners.remove(listener);
    }

    private void notifyEvent(EMNotifierEvent.Event event, Object data) {
        for (EMEventListener l : listeners) {
            l.onEvent(new EMNotifierEvent(event, data));
        }
    }

    public void acceptInvitation(String username) throws EaseMobException {
        EMContactManager.getInstance().acceptInvitation(username);
    }

    /** 已读回执：中转不转发回执，只在本地记下 */
    public void ackMessageRead(String from, String msgId) throws EaseMobException {
        EMMessage m = getConversation(from).getMessage(msgId);
        if (m != null) {
            m.isAcked = true;
            save(from, m);
        }
    }

    /** 加入对方的会话并在后台发送，附件先上传；结果记在消息的 status 上 */
    public void sendMessage(final EMMessage msg, final EMCallBack callback) {
        final String user = currentUser;
        if (msg.from == null) {
            msg.from = user;
        }
        msg.status = EMMessage.Status.INPROGRESS;
        getConversation(msg.to).addMessage(msg);
        new Thread() {
            @Override
            public void run() {
                EaseMobException error = null;
                try {
                    if (user == null) {
                        throw new EaseMobException(EMRelay.ERROR_SERVER, "not logged in");
                    }
                    if (msg.body instanceof FileMessageBody) {
                        FileMessageBody fb = (FileMessageBody) msg.body;
                        if (fb.remoteUrl == null || fb.remoteUrl.length() == 0) {
                            fb.remoteUrl = EMRelay.upload(context, new File(fb.localUrl), callback);
                        }
                    }
                    relay(msg.toJson(false));
                    msg.status = EMMessage.Status.SUCCESS;
                } catch (EaseMobException e) {
                    error = e;
                } catch (Exception e) {
                    error = new EaseMobException(EMRelay.ERROR_SERVER, String.valueOf(e.getMessage()));
                }
                if (error != null) {
                    msg.status = EMMessage.Status.FAIL;
                }
                save(msg.to, msg);
                if (callback != null) {
                    if (error == null) callback.onSuccess();
                    else callback.onError(error.getErrorCode(), error.getMessage());
                }
            }
        }.start();
    }

    private void relay(JSONObject j) throws Exception {
        Map<String, String> form = new LinkedHashMap<String, String>();
        for (String k : new String[]{"msgid", "from", "to", "type", "body", "url", "filename", "attrs", "time"}) {
            form.put(k, j.optString(k));
        }
        EMRelay.call(context, "chat/send", form);
    }

    /** 联系人控制消息：不进会话，对方取回时交给 EMContactManager */
    void sendControl(String to, String action) throws EaseMobException {
        if (currentUser == null) {
            throw new EaseMobException(EMRelay.ERROR_SERVER, "not logged in");
        }
        EMMessage m = EMMessage.createSendMessage(EMMessage.Type.TXT);
        m.addBody(new TextMessageBody(""));
        m.setReceipt(to);
        m.setAttribute("em_contact", action);
        try {
            relay(m.toJson(false));
        } catch (EaseMobException e) {
            throw e;
        } catch (Exception e) {
            throw new EaseMobException(EMRelay.ERROR_SERVER, String.valueOf(e.getMessage()));
        }
    }

    /** 立即从中转取回别人发给当前账号的消息，返回加入会话的条数 */
    public int fetchNewMessages() throws EaseMobException {
        synchronized (fetchLock) {
            String user = currentUser;
            if (user == null) {
                return 0;
            }
            JSONArray list;
            try {
                list = EMRelay.call(context, "chat/fetch?user=" + EMRelay.enc(user), null).optJSONArray("list");
            } catch (EaseMobException e) {
                throw e;
            } catch (Exception e) {
                throw new EaseMobException(EMRelay.ERROR_SERVER, String.valueOf(e.getMessage()));
            }
            int n = 0;
            for (int i = 0; list != null && i < list.length(); i++) {
                try {
                    if (received(user, list.getJSONObject(i))) {
                        n++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return n;
        }
    }

    private boolean received(String user, JSONObject o) throws Exception {
        o.remove("direct");
        o.remove("status");
        o.remove("local");
        EMMessage m = EMMessage.fromJson(o);
        if (m.attributes.containsKey("em_contact")) {
            EMContactManager.getInstance().onRemote(m.from, m.getStringAttribute("em_contact", ""));
            return false;
        }
        if (getConversation(m.from).getMessage(m.msgId) != null) {
            return false;
        }
        if (m.body instanceof FileMessageBody) {
            FileMessageBody fb = (FileMessageBody) m.body;
            String name = fb.fileName == null ? "" : fb.fileName.replaceAll("[/\\\\]", "_");
            fb.localUrl = new File(new File(context.getFilesDir(), "easemob/" + user), m.msgId + "_" + name).getPath();
            if (m.type != EMMessage.Type.FILE) {
                fetchAttachment(m);
            }
        }
        getConversation(m.from).addMessage(m);
        notifyEvent(EMNotifierEvent.Event.EventNewMessage, m);
        return true;
    }

    private void fetchAttachment(EMMessage m) {
        FileMessageBody fb = (FileMessageBody) m.body;
        try {
            EMRelay.download(fb.remoteUrl, new File(fb.localUrl), null, null);
            m.status = EMMessage.Status.SUCCESS;
        } catch (EaseMobException e) {
            m.status = EMMessage.Status.FAIL;
        }
    }

    /** 重新下载收到的消息的附件 */
    public void asyncFetchMessage(final EMMessage msg) {
        if (!(msg.body instanceof FileMessageBody)) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                fetchAttachment(msg);
                save(msg.getUserName(), msg);
            }
        }.start();
    }

    public void downloadFile(final String remoteUrl, final String localPath, final Map<String, String> headers, final EMCallBack callback) {
        new Thread() {
            @Override
            public void run() {
                try {
                    EMRelay.download(remoteUrl, new File(localPath), headers, callback);
                    callback.onSuccess();
                } catch (EaseMobException e) {
                    callback.onError(e.getErrorCode(), e.getMessage());
                }
            }
        }.start();
    }

    void save(String conv, EMMessage m) {
        EMStore s = store;
        if (s != null) {
            s.save(conv, m);
        }
    }
}
