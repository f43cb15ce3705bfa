/*
 * Turns Umeng push on and off, and binds the logged-in user's uid as an alias, tracking progress
 * in preference flags. enableUmengPush checks the "toggle_push" setting. If push is on, it starts
 * the agent, registers with mRegisterCallback and calls addAliasUer, and the callback calls
 * addAliasUer again once registration completes. addAliasUer adds the uid alias when logged in, or
 * runs UnBInderTask when logged out, and reports to the server once. Three flags record progress:
 * "umeng_user_alais" (uid alias added), "umeng_user_alais_null" (UnBInderTask result) and
 * "umeng_alais" (server report done). The disable paths clear the toggle, disable the agent and
 * remove the alias through DeleteUmengAliasTask, which then also runs UnBInderTask.
 */
package com.drarono.partner.tool;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.drarono.partner.asyncontroller.ControlBack;
import com.drarono.partner.asyncontroller.UserController;
import com.drarono.partner.asyncontroller.UserInfoController;
import com.drarono.partner.exception.CApiException;
import com.drarono.partner.model.NetResult;
import com.drarono.partner.model.PushModel;
import com.drarono.partner.tool.preferencetool.MessagePushPreferenceUtils;
import com.drarono.partner.tool.preferencetool.PreferenceTool;
import com.drarono.partner.tool.preferencetool.UserPreferenceUtils;

import java.util.HashMap;

/**
 * 友盟推送工具类.<br>
 * 功能：开启推送 关闭所有推送(多页面管理推送) 设置免打扰模式
 */
public class UmengPushUtil {

    /**
     * Created lazily by getInstance. The public constructor is also called directly, so several
     * instances can exist at once.
     */
    private static UmengPushUtil instance;
    private Context mContext;
    private PushAgent mPushAgent;
    /**
     * Preference key that caches the Umeng registration id, which getDeviceToken reads and fills.
     */
    private final static String UMENG_DEVICE_TOKEN = "umeng_device_token";
    private static String TAG = "UmengPushUtil";

    /**
     * Check-then-create with no locking. Once the instance exists, the context passed in later
     * calls is ignored.
     */
    public static UmengPushUtil getInstance(Context context) {
        if (instance == null) {
            instance = new UmengPushUtil(context);
        }
        return instance;
    }

    public UmengPushUtil(Context context) {
        this.mContext = context;
        mPushAgent = PushAgent.getInstance(context);
    }

    /**
     * 开启友盟推送
     */
    public void enableUmengPush() {
        // Defaults to true, so push is on until the user turns it off.
        boolean isPushOpen = PreferenceTool.get("toggle_push", true);
        if (isPushOpen) {
            mPushAgent.onAppStart();
            mPushAgent.enable(mRegisterCallback);
            mPushAgent.setMergeNotificaiton(false);
            Logger.v(TAG, PreferenceTool.get("umeng_user_alais", false)+"22222");
            // Runs right away as well as from the register callback. Before registration
            // completes, isRegistered is false and this call does nothing.
            addAliasUer();
        } else {
            disableWholeUmengPush();
        }
    }

    /**
     * Works only once the agent is registered. Logged in with no alias recorded: add the uid
     * alias. Logged out with no unbinder result recorded: run UnBInderTask. Separately, logged in
     * with no server report recorded: report to the server. Because each branch checks its flag,
     * repeated calls do not repeat work that has already succeeded.
     */
    private void addAliasUer() {
        if(mPushAgent.isRegistered()){
            if(ToolBox.isLogin()&&!PreferenceTool.get("umeng_user_alais", false)){
                Logger.v(TAG, PreferenceTool.get("umeng_user_alais", false)+"  PreferenceTool.get(SP.UMENG_USER_ALAIS, false)");
                new AddUmengAliasTask(PreferenceTool.get("uid"), mPushAgent).execute();
            }else if(!ToolBox.isLogin() && !PreferenceTool.get("umeng_user_alais_null", false)){
                Logger.v(TAG, PreferenceTool.get("umeng_user_alais", false)+" 11111111111");
                new UnBInderTask("-123456789",mPushAgent).execute();
            }
            if (!PreferenceTool.get("umeng_alais", false) && ToolBox.isLogin()) {
                sendUemngData();
            }
        }

    }

    /**
     * 全局开启友盟推送
     */
    public void enableWholeUmengPush() {
        // Committed before enableUmengPush runs, because that method reads the toggle back from
        // preferences.
        PreferenceTool.put("toggle_push", true);
        PreferenceTool.commit();
        enableUmengPush();
    }

    /**
     * 注销友盟推送
     */
    public void disableWholeUmengPush() {
        // The toggle is saved off first. The agent is disabled only if it is enabled or
        // registered, and the alias is removed only for a logged-in user.
        PreferenceTool.put("toggle_push", false);
        PreferenceTool.commit();
        if (mPushAgent.isEnabled() || mPushAgent.isRegistered()) {
            mPushAgent.disable(mUnregisterCallback);
            if (ToolBox.isLogin()) {
                // mUnregisterCallback also starts a DeleteUmengAliasTask for a logged-in user, so
                // disabling can run the removal twice.
                new DeleteUmengAliasTask(PreferenceTool.get("uid"), mPushAgent).execute();
            }
        }
    }

    /**
     * Starts alias removal whether or not a user is logged in. All three progress flags are reset
     * at once, without waiting for the task, so the next enableUmengPush redoes the alias binding,
     * the unbinder and the server report.
     */
    public void deleteAlalsUmengPush(){
        new DeleteUmengAliasTask(PreferenceTool.get("uid"), mPushAgent).execute();
        PreferenceTool.put("umeng_alais", false);
        PreferenceTool.put("umeng_user_alais", false);
        PreferenceTool.put("umeng_user_alais_null", false);
        PreferenceTool.commit();
    }


    /**
     * The registration callback does its work through handler, so addAliasUer runs on the thread
     * that owns that handler's looper.
     */
    public IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback() {

        @Override
        public void onRegistered(String registrationId) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.v(TAG, Build.VERSION.SDK_INT + "系统版本" + UmengRegistrar.getRegistrationId(mContext));
                    String deviceToken = mPushAgent.getRegistrationId();
                    Logger.v("UmengPushUtil", "deviceToken:===========================" + deviceToken);
                    addAliasUer();
                }
            });
        }
    };

    /**
     * 通知服务器当前用户的推送绑定，成功后在本地记录.
     */
    private void sendUemngData() {
        // The token is only fetched and logged here. The request carries type "1", uid and session
        // id, and DataCallBackUserInfo sets "umeng_alais" when the response status is 1.
        final String deviceToken = getDeviceToken();
        Logger.v("UmengPushUtil", "deviceToken====" + deviceToken);
        Logger.v("UmengPushUtil", "PreferenceTool.get(SP.USER_ID)====" + PreferenceTool.get("uid"));
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "1");
        params.put("uid", UserPreferenceUtils.getUid());
        params.put("sessionid", UserPreferenceUtils.getSessionId());
        UserInfoController.getDroviedToken(new DataCallBackUserInfo(), params);
    }

    /**
     * 设置免打扰模式.
     *
     * @param startHour
     * @param startMinute
     * @param endHour
     * @param endMinute
     */
    public void startNoDisturbModel(int startHour, int startMinute, int endHour, int endMinute) {
        // Records the do-not-disturb flag that upLoadToService reports, then passes the time
        // window to the agent.
        PreferenceTool.put("toggle_disturb", true);
        PreferenceTool.commit();
        mPushAgent.setNoDisturbMode(startHour, startMinute, endHour, endMinute);
    }

    /**
     * 关闭免打扰模式.
     */
    public void closeNoDisturbModel() {
        PreferenceTool.put("toggle_disturb", false);
        PreferenceTool.commit();
        // Clears the flag, then passes an all-zero window to the agent.
        mPushAgent.setNoDisturbMode(0, 0, 0, 0);
    }


    /**
     * "消息推送"开关是否打开.
     *
     * @return true:推送消息开
     */
    public static boolean isPushSwitchOpen() {
        // Reads the same key and default (true) as enableUmengPush.
        return PreferenceTool.get("toggle_push", true);
    }

    /**
     * 获取友盟推送devicetoken.
     *
     * @return
     */
    public String getDeviceToken() {
        // An empty or missing cache falls back to the registrar and stores the result. If that
        // result is also empty, the lookup is retried on the next call.
        String deviceToken = PreferenceTool.get(UMENG_DEVICE_TOKEN, "");
        if (TextUtils.isEmpty(deviceToken)) {
            deviceToken = UmengRegistrar.getRegistrationId(mContext);
            PreferenceTool.put(UMENG_DEVICE_TOKEN, deviceToken);
            PreferenceTool.commit();
        }
        return deviceToken;
    }

    /**
     * 注销回调：已登录时删除用户别名.
     */
    public IUmengUnregisterCallback mUnregisterCallback = new IUmengUnregisterCallback() {

        @Override
        public void onUnregistered(String registrationId) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The alias is removed only if a user is still logged in when the unregister
                    // completes.
                    if (ToolBox.isLogin()) {
                        new DeleteUmengAliasTask(PreferenceTool.get("uid"), mPushAgent)
                                .execute();
                    }
                }
            });

        }
    };

    /**
     * Sends the two switches only for a logged-in user. status is "1" when push is on and "2" when
     * off, and type is "1" when do-not-disturb is on and "2" when off. Both default to on, so a
     * fresh install sends status 1 and type 1.
     */
    public static void upLoadToService(Context context) {
            if(UserUtil.isLogin()){
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("uid", UserPreferenceUtils.getUid());
                params.put("sessionid", UserPreferenceUtils.getSessionId());
                params.put("status",PreferenceTool.get("toggle_push", true)?"1":"2");
                params.put("type",PreferenceTool.get("toggle_disturb", true)?"1":"2");
                UserController.setingPushSurb(new DataPushCallBack(), params);
            }
    }

    /**
     * Records through MessagePushPreferenceUtils whether the settings upload succeeded (true) or
     * failed (false).
     */
    private static class DataPushCallBack extends ControlBack<PushModel>{

        @Override
        public void onSuccess(NetResult<PushModel> t) {
            MessagePushPreferenceUtils.saveUpLoadConfigToSevice(true);
        }

        @Override
        public void onFailure(Throwable throwable) {
            MessagePushPreferenceUtils.saveUpLoadConfigToSevice(false);
        }

    }

    /**
     * Created without an explicit looper, so it binds to the looper of the thread that constructs
     * this instance.
     */
    public Handler handler = new Handler();

    /**
     * 删除用户与友盟的映射.
     */
    class DeleteUmengAliasTask extends AsyncTask<Void, Void, Boolean> {
        String alias;
        PushAgent mPushAgent;

        public DeleteUmengAliasTask(String aliasString, PushAgent pushAgent) {
            this.alias = aliasString;
            this.mPushAgent = pushAgent;
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
            boolean mDeleteSucee = false;
            try {
                // Any exception is swallowed and counts as a failed removal (false).
                mDeleteSucee = mPushAgent.removeAlias(alias, "bitauto_parter_autoeasy");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mDeleteSucee;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            Logger.v(TAG, "DeleteUmengAliasTask"+result);
            // Runs the unbinder whatever the removal result was.
            new UnBInderTask("-123456789",mPushAgent).execute();
            // The alias flag is cleared only on a confirmed removal. On failure it stays set, so
            // addAliasUer will not try to add the alias again.
            if (Boolean.TRUE.equals(result)) {
                PreferenceTool.put("umeng_user_alais", false);
                PreferenceTool.commit();
            }
        }
    }

    /**
     * 友盟添加别名
     */
    class AddUmengAliasTask extends AsyncTask<Void, Void, Boolean> {
        String alias;
        PushAgent mPushAgent;

        public AddUmengAliasTask(String aliasString, PushAgent pushAgent) {
            this.alias = aliasString;
            this.mPushAgent = pushAgent;
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
            Boolean b = false;
            try {
                Logger.v(TAG, "resultdoInBackground");
                // Uses the same fixed alias type string as every other alias call in this class.
                b = mPushAgent.addAlias(alias, "bitauto_parter_autoeasy");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return b;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            Logger.v(TAG, "result"+result+"33333");
            if (Boolean.TRUE.equals(result)) {
                Logger.v(TAG, "result===" + result);
                PreferenceTool.put("umeng_user_alais", true);
                PreferenceTool.commit();
                Logger.v(TAG, "UmengPushUtil"+ PreferenceTool.get("umeng_user_alais", false));
                // After the alias is bound, the push and do-not-disturb switches are uploaded.
                upLoadToService(mContext);
            }
        }
    }

    /***
     * 上传devicetoken的回调
     *
     */
    private class DataCallBackUserInfo extends ControlBack<NetResult> {

        @Override
        public void onSuccess(NetResult<NetResult> t) {
           // Only status 1 marks the report as done. Any other status leaves the flag false, so
           // sendUemngData runs again on the next addAliasUer call.
           if( 1 == t.getStatus()){
               PreferenceTool.put("umeng_alais", true);
               PreferenceTool.commit();
           }
        }

        @Override
        public void onFailure(Throwable throwable) {
            if(throwable instanceof CApiException){
                // A CApiException whose result carries status 1 also marks the report as done.
                if(1==((CApiException)throwable).getNetResult().getStatus()){
                    PreferenceTool.put("umeng_alais", true);
                    PreferenceTool.commit();
                }
            }
        }
    }

    /**
     * Adds and then removes the fixed alias. The result is stored in "umeng_user_alais_null",
     * which stops addAliasUer from repeating this once it has succeeded.
     */
    class UnBInderTask extends AsyncTask<Void, Void, Boolean> {
        String alias;
        PushAgent mPushAgent;

        public UnBInderTask(String aliasString, PushAgent pushAgent) {
            this.alias = aliasString;
            this.mPushAgent = pushAgent;
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
            boolean mAddSucess;
            boolean mRemove = false;
            try {
                mAddSucess = mPushAgent.addAlias(alias, "bitauto_parter_autoeasy");
                if (mAddSucess) {
                    mRemove = mPushAgent.removeAlias(alias, "bitauto_parter_autoeasy");
                }
            } catch (Exception  e) {
                e.printStackTrace();
                return false;
            }
            // True only if both the add and the remove succeed. The remove is attempted only after
            // a successful add.
            return mRemove&&mAddSucess?true:false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            Logger.v(TAG, "UnBInderTask===" + result);
            PreferenceTool.put("umeng_user_alais_null", result.booleanValue());
            PreferenceTool.commit();
            Logger.v(TAG, PreferenceTool.get("umeng_user_alais_null", false)+"dadadad");
        }
    }


}
