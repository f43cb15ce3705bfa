/*
 * Application subclass that sets up process-wide services at start-up and holds state shared by
 * the rest of the app. onCreate stores the singleton returned by getInstance, caches display
 * metrics, initialises the chat helper, preferences and network layer, registers push handlers,
 * and builds a private EventBus. Push messages are mapped by their push_type extra to badge values
 * in preferences, an activity to open on tap, and a sticky MessageEvent on the default bus.
 * Activities registered through push and pull can all be finished by exit, and the chat accessors
 * delegate to the static hxSDKHelper.
 */
package com.drarono.partner;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.easemob.EMCallBack;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.drarono.partner.chatlib.DraroNoPartnerHXSDKHelper;
import com.drarono.partner.db.dao.EnquiryListDao;
import com.drarono.partner.event.MessageEvent;
import com.drarono.partner.model.EnquiryList;
import com.drarono.partner.model.chat.ChatUser;
import com.drarono.partner.network.NET;
import com.drarono.partner.module.order.OrderDetailActivity;
import com.drarono.partner.module.order.OrderQuoteActivity;
import com.drarono.partner.module.user.UserECardActivity;
import com.drarono.partner.tool.Logger;
import com.drarono.partner.tool.preferencetool.MessagePushPreferenceUtils;
import com.drarono.partner.tool.preferencetool.PreferenceTool;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DraroNoPartnerApplication extends Application {
    private static final String TAG = DraroNoPartnerApplication.class.getSimpleName();
    public static final String SoftName = "yichefriend";
    public static final String CACHE_FOLDER_NAME = "yichefriend";
    /**
     * Registered activities in registration order; the list is created only at the end of
     * onCreate, so push, pull and exit need onCreate to have run.
     */
    private List<Activity> mActivitys;
    private static DraroNoPartnerApplication instance;
    private static DisplayMetrics displayParams;
    public static String currentUserNick = "";
    /**
     * Built in onCreate and separate from EventBus.getDefault(); the push handlers below post to
     * the default bus, not to this one.
     */
    private EventBus m_RS_EventBus;

    public EventBus getM_RS_EventBus() {
        return m_RS_EventBus;
    }

    public void setM_RS_EventBus(EventBus m_RS_EventBus) {
        this.m_RS_EventBus = m_RS_EventBus;
    }

    /**
     * Created when the class loads, but only usable after onCreate has called its onInit with this
     * application.
     */
    public static DraroNoPartnerHXSDKHelper hxSDKHelper = new DraroNoPartnerHXSDKHelper();

    public static DraroNoPartnerApplication getInstance() {
        return instance;
    }


    public void onCreate() {
        try {
            // Forces AsyncTask's class initialisation on the thread running onCreate, before any
            // other code touches it; any failure is ignored.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
        }

        super.onCreate();
        // Set before the init calls below so code they run can already reach the application
        // through getInstance.
        instance = this;
        initDisplayParams();

        hxSDKHelper.onInit(instance);
        PreferenceTool.initialize(this);
        NET.init(this);
        initUMengHandler();

        // No NoSubscriberEvent is posted and events reach only subscribers of their exact class,
        // not of its superclasses; missing subscribers and subscriber exceptions are logged.
        m_RS_EventBus = EventBus.builder()
                .sendNoSubscriberEvent(false)
                .eventInheritance(false)
                .logNoSubscriberMessages(true)
                .logSubscriberExceptions(true).build();
        mActivitys = new ArrayList<Activity>();
    }


    /**
     * Finishes every registered activity but leaves them in the list; entries leave only through
     * pull.
     */
    public void exit() {
        for (Activity activity : mActivitys)
            activity.finish();
    }

    /**
     * Identity check, so registering the same activity twice keeps a single entry.
     */
    public void push(Activity mActivity) {
        for (int i = 0; i < mActivitys.size(); i++) {
            if (mActivitys.get(i) == mActivity) {
                return;
            }
        }
        this.mActivitys.add(mActivity);
    }

    /**
     * Removes only the first identity match; an activity that was never pushed is ignored.
     */
    public void pull(Activity mActivity) {
        for (int i = 0; i < mActivitys.size(); i++) {
            if (mActivitys.get(i) == mActivity) {
                mActivitys.remove(i);
                break;
            }
        }
    }

    private void initUMengHandler() {

        PushAgent.getInstance(this).setDebugMode(false);

        // Runs when a notification message arrives: super shows it first, then a fresh
        // MessageEvent is filled from push_type and posted sticky, so subscribers that register
        // later still receive it. Other push_type values post an event with default fields; an
        // exception from the extras, preferences or database is printed and no event is posted.
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                super.dealWithNotificationMessage(context, msg);
                try {
                    String type = msg.extra.get("push_type");
                    String id =msg.extra.get("order_id");
                    MessageEvent event = new MessageEvent();
                  if(TextUtils.equals(type, "1")){
                      event.mAddressListMessageCount="1";
                      event.type =1;
                      MessagePushPreferenceUtils.savePushAddressListMessagePoint(1);
                  }else if(TextUtils.equals(type, "2")){
                      event.mIdentityMessageCounts = 2;
                      event.type =2;
                      MessagePushPreferenceUtils.savePushMineMessagePoint(1);
                  }else if(TextUtils.equals(type, "3")){
                      event.type =3;
                      event.mMineMessageCount =3;
                      MessagePushPreferenceUtils.savePushMineMessagePoint(1);
                  }else if(TextUtils.equals(type, "5")){
                      event.type =4;
                      // The order_id extra becomes the enquiry's ask id; after the insert, the
                      // DAO's unread count is stored as the order-and-enquiry badge value.
                      EnquiryList newEl = new EnquiryList();
                      newEl.setAsk_id(id);
                      newEl.setIs_read("1");
                      EnquiryListDao.getInstance().insertOneModle(newEl);
                      MessagePushPreferenceUtils.savePushOrderAndEnquiryPoint(EnquiryListDao.getInstance().queryUnreadCount());
                  }
                    EventBus.getDefault().postSticky(event);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        PushAgent.getInstance(this).setMessageHandler(messageHandler);

        // Runs when the user taps a notification: push_type picks the activity to open, and types
        // 1, 6 and unknown values open nothing. The event is posted sticky in every case, but only
        // type 3 sets fields on it.
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                try {

                    String type = msg.extra.get("push_type");
                    String id =msg.extra.get("order_id");
                    Intent intent = null;
                    Logger.v("parnter", msg.toString());
                    MessageEvent event = new MessageEvent();

                    if(TextUtils.equals(type, "1")){
                    }else if(TextUtils.equals(type, "2")){
                        //身份认证
                        intent = new Intent(context,UserECardActivity.class);
                    }else if(TextUtils.equals(type, "3")){
                        intent = new Intent(context,MainActivity.class);
                        // setFlags replaces any earlier flags; the addFlags call below then adds
                        // to these, so type 3 ends with CLEAR_TOP, SINGLE_TOP and NEW_TASK.
                        intent .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        event.type =3;
                        event.mMineMessageCount =3;
                        event.mTest = 3;
                    }else if(TextUtils.equals(type, "4")){
                        //订单
                        //跳轉訂單詳情
                        intent = new Intent(context,OrderDetailActivity.class);
                        intent.putExtra("ordersn",id);
                    }else if(TextUtils.equals(type, "5")){
                        //询价
                        intent = new Intent(context,OrderQuoteActivity.class);
                        // The enquiry status is updated through insertOrUpdateStatus before the
                        // screen is started.
                        intent.putExtra("ask_id",id);
                        //询价改为已读状态
                        EnquiryListDao.getInstance().insertOrUpdateStatus(id);
                    }else if(TextUtils.equals(type, "6")){
                    }
                    if(null!=intent) {
                        // NEW_TASK is needed because the handler's context need not be an
                        // Activity, and Android rejects starting an activity from a non-Activity
                        // context without it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }
                    EventBus.getDefault().postSticky(event);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        PushAgent.getInstance(this).setNotificationClickHandler(notificationClickHandler);

    }

    private void initDisplayParams() {
        displayParams = new DisplayMetrics();
        displayParams = getResources().getDisplayMetrics();

    }

    /**
     * Metrics captured during onCreate; null if called before the application has been created.
     */
    public static DisplayMetrics getDisplayParams() {
        return displayParams;
    }

    /**
     * Same effect as setContactList: both pass the map to the helper.
     */
    public void setChatContactList(Map<String, ChatUser> contactList) {
        hxSDKHelper.setContactList(contactList);
    }

    public Map<String, ChatUser> getChatContactList() {

        return hxSDKHelper.getContactList();
    }

    /**
     * 获取聊天用户id
     */
    public String getChatUserName() {
        return hxSDKHelper.getHXId();
    }

    /**
     * 获取聊天用户密码
     */
    public String getChatPassword() {
        return hxSDKHelper.getPassword();
    }

    /**
     * 设置聊天用户id
     */
    public void setChatUserName(String username) {
        hxSDKHelper.setHXId(username);
    }

    /**
     * 设置聊天用户密码
     */
    public void setChatPassword(String pwd) {
        hxSDKHelper.setPassword(pwd);
    }

    /**
     * 获取聊天好友列表
     */
    public Map<String, ChatUser> getContactList() {
        return hxSDKHelper.getContactList();
    }

    /**
     * 设置聊天好友列表
     */
    public void setContactList(Map<String, ChatUser> contactList) {
        hxSDKHelper.setContactList(contactList);
    }

    /**
     * 获取当前登录用户名字
     */
    public String getUserName() {
        // Same value as getChatUserName: both return the helper's HX id.
        return hxSDKHelper.getHXId();
    }

    /**
     * 退出登录
     */
    public void logout(final EMCallBack emCallBack) {
        // The helper reports the outcome through emCallBack; ExitDialogActivity relies on its
        // onSuccess and onError calls to finish.
        hxSDKHelper.logout(emCallBack);
    }
}
