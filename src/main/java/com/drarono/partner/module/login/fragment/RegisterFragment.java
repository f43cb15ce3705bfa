/*
 * Runs a phone-number sign-up screen with phone, SMS code, password, repeated password and invite
 * code fields. Two text watchers decide when buttons are enabled. The phone watcher controls the
 * "get code" button. The other watcher controls the title bar's next button, together with the
 * agreement checkbox. Requesting a code goes through UserController. If the server accepts, a
 * Timer decrements the shared counter mJishi once a second and posts to a main-thread Handler,
 * which relabels and re-enables the button. The flag isTime keeps the phone watcher from
 * re-enabling the button mid-countdown. Submitting checks that the two passwords match, then sends
 * the form. The success callback stores the returned identifiers in preferences, enables push,
 * opens UserInfoActivity and finishes the host activity.
 */
package com.drarono.partner.module.login.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.HanziToPinyin;
import com.drarono.partner.R;
import com.drarono.partner.DraroNoPartnerApplication;
import com.drarono.partner.asyncontroller.ControlBack;
import com.drarono.partner.asyncontroller.UserController;
import com.drarono.partner.base.BaseFragment;
import com.drarono.partner.base.view.TitleView;
import com.drarono.partner.chatlib.ChatInterface;
import com.drarono.partner.db.dao.chat.ChatUserDao;
import com.drarono.partner.exception.CApiException;
import com.drarono.partner.model.NetResult;
import com.drarono.partner.model.SmsCodeModel;
import com.drarono.partner.model.UserLoginModel;
import com.drarono.partner.model.chat.ChatUser;
import com.drarono.partner.module.login.LoginFragmentActivity;
import com.drarono.partner.module.register.RegisterProtocolActivity;
import com.drarono.partner.module.user.UserInfoActivity;
import com.drarono.partner.tool.EasyMobclickAgent;
import com.drarono.partner.tool.Logger;
import com.drarono.partner.tool.NetUtil;
import com.drarono.partner.tool.ToastUtil;
import com.drarono.partner.tool.ToolBox;
import com.drarono.partner.tool.UmengPushUtil;
import com.drarono.partner.tool.chattool.ChatTool;
import com.drarono.partner.tool.preferencetool.UserPreferenceUtils;
import com.drarono.partner.widget.EasyProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One instance handles clicks for both the code button and the protocol link, and focus changes
 * for all five input fields. The view ids in the switch statements decide which branch runs.
 */
public class RegisterFragment extends BaseFragment implements View.OnClickListener,View.OnFocusChangeListener{

    private EditText mPhoneView;
    private EditText mYzmView;
    private EditText mPswView;
    private EditText mRePswView;
    private EditText mYqmView;
    private Button mGetCode;
    private TextView mProtocalView;
    private TitleView mTitleView;

    private RelativeLayout mPhoneLayout;
    private RelativeLayout mYzmLayout;
    private RelativeLayout mPswLayout;
    private RelativeLayout mRePswLayout;
    private RelativeLayout mYqmLayout;

    private CheckBox mRegView; //选择是否同意协议

    private String mCode;

    /**
     * Countdown length in timer ticks; the timer fires every 1000 ms, so this is 120 seconds.
     */
    private static final int JISHI = 120;
    /**
     * Remaining seconds, written by the timer task and read by the handler. It is reset to JISHI
     * only when a new countdown starts with it at zero or below. clearEditTextViews forces it to 0
     * so that a running countdown stops on its next tick.
     */
    private int mJishi = JISHI;
    /**
     * True while a countdown is showing; setEnableYzmBt keeps the code button disabled while it is
     * set, even if the phone number is valid.
     */
    private boolean isTime = false ;
    private boolean isTest = true;

    private Timer mTimer;

    private UmengPushUtil mPushUtil ;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_user_regist, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first because every later step and every callback uses the views it
        // looks up.
        initView();
        initData();
    }

    private void initData() {
        isTime = false ;
    }

    /**
     * 监听手机号输入
     */
    TextWatcher myYzmTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Re-checks the code button on every edit of the phone field.
            setEnableYzmBt();
        }
        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    /**
     * 监听状态
     */
    TextWatcher myTitleTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit to a watched field re-evaluates the next button.
            setEnableTitleBt();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void setEnableYzmBt() {
        // The button is enabled only when no countdown runs and the number has exactly 11
        // characters starting with "1". For example, "1" followed by ten digits enables it, while
        // a 10-character entry or one starting with "2" disables it.
        if (!TextUtils.isEmpty(mPhoneView.getText()) && !isTime && mPhoneView.getText().toString().length() == 11 && mPhoneView.getText().toString().startsWith("1")) {
            //可以点击
            mGetCode.setTextColor(ToolBox.getColor(R.color.blue_2467D5));
            mGetCode.setEnabled(true);
        } else {
            //不可以点击
            mGetCode.setTextColor(ToolBox.getColor(R.color.grey_707070));
            mGetCode.setEnabled(false);
        }
    }
    /**
     * 全部必须填的
     */
    private void setEnableTitleBt() {
        // The invite code is optional, so it is not checked here, even though edits to it still
        // trigger this check.
        if (mRegView.isChecked()&&!TextUtils.isEmpty(mPhoneView.getText())
                && !TextUtils.isEmpty(mYzmView.getText())
                && !TextUtils.isEmpty(mPswView.getText())
                && !TextUtils.isEmpty(mRePswView.getText())) {

            mTitleView.setRightTxtBtnTextColor(ToolBox.getColor(R.color.white));
            mTitleView.setRightTxtBtnEnable(true);
        } else {
            //不可以点击
            mTitleView.setRightTxtBtnTextColor(ToolBox.getColor(R.color.white_99ffffff));
            mTitleView.setRightTxtBtnEnable(false);
        }
    }

    private void initView() {
        mPushUtil = new UmengPushUtil(mActivity);
        mGetCode = (Button) findViewById(R.id.reg_bt_phone);
        mProtocalView = (TextView) findViewById(R.id.tv_protocal);
        mGetCode.setOnClickListener(this);
        // Starts disabled; only the phone watcher or the countdown handler enables it later.
        mGetCode.setEnabled(false);
        mProtocalView.setOnClickListener(this);


        mPhoneView = (EditText) findViewById(R.id.reg_et_phone);
        mYzmView = (EditText) findViewById(R.id.reg_et_yzm);
        mPswView = (EditText)findViewById(R.id.reg_et_psw);
        mRePswView = (EditText)findViewById(R.id.reg_et_repsw);
        mYqmView =(EditText)findViewById(R.id.reg_et_yqm);


        mPhoneLayout=(RelativeLayout)findViewById(R.id.reg_rl_phone);
        mYzmLayout=(RelativeLayout)findViewById(R.id.reg_rl_yzm);
        mPswLayout=(RelativeLayout)findViewById(R.id.reg_rl_psw);
        mRePswLayout=(RelativeLayout)findViewById(R.id.reg_rl_repsw);
        mYqmLayout=(RelativeLayout)findViewById(R.id.reg_rl_yqm);
        mRegView=(CheckBox)findViewById(R.id.reg_cb_agreed);

        mPhoneView.setOnFocusChangeListener(this);
        mYzmView.setOnFocusChangeListener(this);
        mPswView.setOnFocusChangeListener(this);
        mRePswView.setOnFocusChangeListener(this);
        mYqmView.setOnFocusChangeListener(this);

        // Only the phone field drives the code button; it and the other four fields drive the
        // title "next" button.
        mPhoneView.addTextChangedListener(myYzmTextWatcher);
        mPhoneView.addTextChangedListener(myTitleTextWatcher);
        mYzmView.addTextChangedListener(myTitleTextWatcher);
        mPswView.addTextChangedListener(myTitleTextWatcher);
        mRePswView.addTextChangedListener(myTitleTextWatcher);
        mYqmView.addTextChangedListener(myTitleTextWatcher);

        // Ticking the checkbox changes no text, so the watchers never fire for it; the next button
        // has to be re-checked here.
        mRegView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setEnableTitleBt();
            }
        });
        initTitleView();

    }

    private void initTitleView() {
        mTitleView = (TitleView) findViewById(R.id.title_view);
        // The right-hand text button starts disabled until setEnableTitleBt finds all required
        // fields filled.
        mTitleView.setLayoutFlag(TitleView.TITLE_STYLE3);
        mTitleView.setRightTxtBtnEnable(false);
        mTitleView.setCenterTitieText(ToolBox.getString(R.string.register));
        mTitleView.setRightTxtBtnText(ToolBox.getString(R.string.next_step));
        mTitleView.setLeftImgBtnClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going back hides the keyboard, switches the host to the login fragment, then
                // clears the fields. Clearing fires the watchers, so both buttons end up disabled.
                ToolBox.hideSoftKeyBoardNew(mActivity);
                ((LoginFragmentActivity) mActivity).changeFragmentToLogin();
                clearEditTextViews();
            }
        });
        mTitleView.setRightTxtBtnClickEvent(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                EasyMobclickAgent.onEvent(mActivity,"register-submit");
                // Only equality of the two password fields is checked here; the server receives
                // both values.
                if (!TextUtils.equals(mPswView.getText().toString(), mRePswView.getText().toString())) {
                    ToastUtil.showMessageShort(mActivity, ToolBox.getString(R.string.liang_ci_mi_ma_bu_yi_zhi));
                } else {
                    // Clickability is restored as soon as userRegister returns, not when the
                    // callback arrives. The progress dialog shown here is what covers the wait.
                    mTitleView.setRightTxtBtnClickAble(false);
                    EasyProgressDialog.showProgress(mActivity, ToolBox.getString(R.string.zhuce_zhong));
                    userRegister();
                    mTitleView.setRightTxtBtnClickAble(true);
                }
            }
        });
    }

    private void clearEditTextViews() {
        // Setting the counter to 0 makes the next handled tick cancel the timer and restore the
        // code button label.
        mJishi =0 ;
        mPhoneView.setText("");
        mYzmView.setText("");
        mPswView.setText("");
        mRePswView.setText("");
        mYqmView.setText("");
    }



    /**
     * 注册回调
     */
    private class DataCallBack extends ControlBack<UserLoginModel> {

        @Override
        public void onSuccess(NetResult<UserLoginModel> t) {
            EasyProgressDialog.dismiss();
            UserLoginModel model = t.data;
            // If the response carries no data, nothing is stored and the screen stays open, with
            // the dialog already dismissed.
            if (model != null) {
                String step = model.getStep();
                String status = model.getUser_status();
                String uid = model.getUid();
                String sessionId = model.getSession_id();
                String hx_userid = model.getHx_userid();
                // The chat user id is saved both as the chat id and as the chat password.
                if (!TextUtils.isEmpty(hx_userid)) {
                    UserPreferenceUtils.putHxUserId(hx_userid);
                    UserPreferenceUtils.puHxUserPwd(hx_userid);
                }

                if (!TextUtils.isEmpty(sessionId)) {
                    UserPreferenceUtils.putSessionId(sessionId);
                }
                if (!TextUtils.isEmpty(step)) {
                    UserPreferenceUtils.putStep(step);
                }
                if (!TextUtils.isEmpty(uid)) {
                    UserPreferenceUtils.putUid(uid);
                }
                if (!TextUtils.isEmpty(status)) {
                    UserPreferenceUtils.putUserStatus(status);
                }
                // The phone number is read from the field when the response arrives, and saved as
                // both the phone and the username.
                if (!TextUtils.isEmpty(mPhoneView.getText().toString())) {
                    UserPreferenceUtils.putPhone(mPhoneView.getText().toString());
                    UserPreferenceUtils.putUname(mPhoneView.getText().toString());
                }
                // Creates a fresh push helper, replacing the one built in initView, and enables
                // push now that a session exists.
                mPushUtil = new UmengPushUtil(mActivity);
                mPushUtil.enableUmengPush();

                // Opens the next step and finishes the host activity, so going back does not
                // return to this form.
                UserInfoActivity.openActivity(mActivity, 301);
                mActivity.finish();
            }
        }

        @Override
        public void onFailure(Throwable throwable) {
            EasyProgressDialog.dismiss();
            // A CApiException carries the server's message, which is shown. Any other failure
            // falls back to a generic "operation failed, retry" string.
            if (throwable instanceof CApiException){
                onHandOtherException(throwable,-2320,((CApiException) throwable).getNetResult().msg);
            }else {
                onHandOtherException(throwable, -2320, ToolBox.getString(R.string.cao_zuo_shi_bai_qing_chong_shi));
            }
        }
    }

    /**
     * 注册
     */
    private void userRegister() {
        // When offline, the request is not sent, so the dialog shown by the caller must be
        // dismissed here.
        if(NetUtil.isCheckNet(mActivity)){
            // The map keys are the request field names; changing their spelling changes what is
            // sent.
            HashMap<String, String> hashMap = new HashMap<String,String>();
            hashMap.put("phone",mPhoneView.getText().toString());
            hashMap.put("smscode",mYzmView.getText().toString());
            hashMap.put("password",mPswView.getText().toString());
            hashMap.put("repssword",mRePswView.getText().toString());
            hashMap.put("invitecode",mYqmView.getText().toString());

            UserController.userRegister(mActivity,new DataCallBack(),hashMap);
        }else{
            EasyProgressDialog.dismiss();
            ToastUtil.showMessageShort(mActivity, ToolBox.getString(R.string.dataexception));
        }
    }
    //短信验证码
    //短信验证回调
    private class CodeDataCallBack extends ControlBack<SmsCodeModel> {
        /**
         * The countdown starts only after the server accepts the code request.
         */
        @Override
        public void onSuccess(NetResult<SmsCodeModel> t) {
            //开启timer
            setMesTimer();
        }

        @Override
        public void onFailure(Throwable throwable) {

            // Same message choice as registration failures, except that a non-API error shows its
            // own exception message.
            if (throwable instanceof CApiException){
                onHandOtherException(throwable,-2320,((CApiException) throwable).getNetResult().msg);
            }else {
                onHandOtherException(throwable, -2320, throwable.getMessage());
            }
            // The button was disabled on click; re-checking here lets the user retry, since isTime
            // is still false.
            setEnableYzmBt();
        }
        /**
         * Built with the no-argument constructor inside a callback created from onClick, so it
         * binds to the main thread's looper. That lets timer ticks update the button.
         */
        private Handler mMyHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {


                // mJishi is read when the message is handled, not when it was posted. At zero or
                // below the countdown stops and the button is re-enabled only if a phone number is
                // present. isTime is then cleared so the phone watcher governs the button again.
                if (mJishi <= 0) {
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                    if(!TextUtils.isEmpty(mPhoneView.getText())) {
                        mGetCode.setTextColor(ToolBox.getColor(R.color.blue_2467D5));
                        mGetCode.setEnabled(true);
                    }else{
                        mGetCode.setTextColor(ToolBox.getColor(R.color.grey_707070));
                        mGetCode.setEnabled(false);
                    }
                    mGetCode.setText(ToolBox.getString(R.string.register_get_verification_code));
                    isTime = false ;
                    mTimer =null;
                } else if (mJishi > 0) {
                    mGetCode.setTextColor(ToolBox.getColor(R.color.grey_707070));
                    mGetCode.setEnabled(false);
                    // Shows the remaining seconds; with a fresh countdown, the label runs from 119
                    // down to 1.
                    mGetCode.setText("还剩" + mJishi + "秒");
                    isTime = true ;
                }
            }
        };
        private void setMesTimer() {
            // Set before the timer starts, so that phone edits during the countdown cannot
            // re-enable the button.
            isTime = true ;
            // A stopped or cleared countdown leaves the counter at zero or below, so a new one
            // restarts from JISHI.
            if(mJishi<=0){
                mJishi = JISHI;
            }
            mGetCode.setEnabled(false);
            // Each successful code request creates a new Timer and overwrites mTimer.
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The first tick fires immediately (delay 0), then every 1000 ms. Starting at
                    // 120, ticks post 119, 118 … 0. The handler stops at 0, and once the counter
                    // reaches -1 no more messages are posted.
                    if (mJishi >= 0) {
                        mJishi--;
                        mMyHandler.sendEmptyMessage(0);
                    }
                }
            }, 0, 1000);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reg_bt_phone:
                EasyMobclickAgent.onEvent(mActivity,"register-Messages");
                // Disabled at once so a second tap cannot send another request before the response
                // arrives.
                mGetCode.setEnabled(false);
                userRegisterCode();
                break;
            case R.id.tv_protocal:
                EasyMobclickAgent.onEvent(mActivity,"register-protocol");
                RegisterProtocolActivity.openActivity(mActivity);
                break;
        }
    }

    private void userRegisterCode() {
        // Builds the code request with type "1" and the current phone number. When offline, it
        // re-enables the button so the user can retry.
        if(NetUtil.isCheckNet(mActivity)){
            HashMap<String,String> map = new HashMap<String,String>();
            map.put("phone",mPhoneView.getText().toString());
            map.put("type","1");
            UserController.userRegisterCode(mActivity,new CodeDataCallBack(),map);
        }else{
            ToastUtil.showMessageShort(mActivity, ToolBox.getString(R.string.dataexception));
            mGetCode.setEnabled(true);
        }
    }

    /**
     * 输入框获得焦点时高亮其所在布局
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Each case swaps its own row between the highlighted and transparent backgrounds; other
        // view ids are ignored.
        switch (view.getId()){
            case R.id.reg_et_phone :
                if(hasFocus){
                    mPhoneLayout.setBackgroundResource(R.drawable.rectangle_no_corners_fffff_2467d5);
                }else {
                    mPhoneLayout.setBackgroundResource(R.drawable.bg_transparent);
                }
                break;
            case R.id.reg_et_yzm :
                if(hasFocus){
                    mYzmLayout.setBackgroundResource(R.drawable.rectangle_no_corners_fffff_2467d5);
                }else {
                    mYzmLayout.setBackgroundResource(R.drawable.bg_transparent);
                }
                break;
            case R.id.reg_et_psw:
                if(hasFocus){
                    mPswLayout.setBackgroundResource(R.drawable.rectangle_no_corners_fffff_2467d5);
                }else {
                    mPswLayout.setBackgroundResource(R.drawable.bg_transparent);
                }
                break;
            case R.id.reg_et_repsw:
                if(hasFocus){
                    mRePswLayout.setBackgroundResource(R.drawable.rectangle_no_corners_fffff_2467d5);
                }else {
                    mRePswLayout.setBackgroundResource(R.drawable.bg_transparent);
                }
                break;
            case R.id.reg_et_yqm:
                if(hasFocus){
                    mYqmLayout.setBackgroundResource(R.drawable.rectangle_no_corners_fffff_2467d5);
                }else {
                    mYqmLayout.setBackgroundResource(R.drawable.bg_transparent);
                }
                break;
        }
    }
    /**
     * 登录环信
     */
    private void huanXinLogin(final String name, final String pwd,final String step) {
        // Logs in to the chat service through ChatTool. On success it stores the credentials in
        // the application object and in preferences, then loads contacts and groups. After that it
        // dismisses the dialog, opens UserInfoActivity and finishes the host.
        ChatTool.loginUser(name, pwd, new ChatInterface.OnLoginListener() {

            @Override
            public void onSuccess() {
                DraroNoPartnerApplication.getInstance().setChatUserName(name);
                DraroNoPartnerApplication.getInstance().setChatPassword(pwd);
                // 存储环信已登录boolean值
                UserPreferenceUtils.putHxIsLogin(true);

                try {

                    // ** manually load all local groups and
                    // conversations
                    processContactsAndGroups();
                } catch (Exception e) {
                    // If loading contacts throws, it tries to update the current user's nickname
                    // with the trimmed value from the application object, and logs when that
                    // fails.
                    e.printStackTrace();

                    boolean updatenick = EMChatManager.getInstance()
                            .updateCurrentUserNick(
                                    DraroNoPartnerApplication.currentUserNick
                                            .trim());
                    if (!updatenick) {
                        Logger.e("LoginActivity",
                                "update current user nick fail");
                    }
                }
                // The dialog is dismissed only while the activity is not finishing, but the next
                // screen is opened either way.
                if (!mActivity.isFinishing())
                    EasyProgressDialog.dismiss();
                /**
                 * 注册成功，跳转到下一步
                 */
                UserInfoActivity.openActivity(mActivity, 301);
                mActivity.finish();

            }

            @Override
            public void onProgress() {

            }

            @Override
            public void onError() {
                UserPreferenceUtils.putHxIsLogin(false);
                // onError records that chat is not logged in. Dismissal is posted through
                // runOnUiThread so it runs on the UI thread whichever thread calls onError.
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        EasyProgressDialog.dismiss();
                    }
                });
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Loads local groups and conversations, then builds a username-to-ChatUser map from the
     * contact names, giving each a header. It adds three fixed entries, stores the map in the
     * application object and the database, and then saves the blacklist fetched from the server
     * and fetches joined groups. EaseMobException is passed to the caller.
     */
    public void processContactsAndGroups() throws EaseMobException {
        // 每次登陆都去获取好友username
        EMChatManager.getInstance().loadAllLocalGroups();
        EMChatManager.getInstance().loadAllConversations();
        List<String> usernames = EMContactManager.getInstance()
                .getContactUserNames();
        Logger.d("roster", "contacts size: " + usernames.size());
        Map<String, ChatUser> userlist = new HashMap<String, ChatUser>();
        for (String username : usernames) {
            ChatUser user = new ChatUser();
            user.setUsername(username);
            setUserHearder(username, user);
            // Duplicate usernames collapse into one map entry. The fixed entries are put
            // afterwards, so they replace any contact with the same key.
            userlist.put(username, user);
        }
        // 添加user"申请与通知"
        ChatUser newFriends = new ChatUser();
        newFriends.setUsername("item_new_friends");
        String strChat = getString(R.string.Application_and_notify);
        newFriends.setNick(strChat);

        userlist.put("item_new_friends", newFriends);
        // 添加"群聊"
        ChatUser groupUser = new ChatUser();
        String strGroup = getString(R.string.group_chat);
        groupUser.setUsername("item_groups");
        groupUser.setNick(strGroup);
        // The group and chat room entries get an empty header explicitly; the new-friends entry is
        // not passed through setUserHearder, so its header is never set here.
        groupUser.setHeader("");
        userlist.put("item_groups", groupUser);

        // 添加"聊天室"
        ChatUser chatRoomItem = new ChatUser();
        String strChatRoom = getString(R.string.chat_room);
        chatRoomItem.setUsername("item_chatroom");
        chatRoomItem.setNick(strChatRoom);
        chatRoomItem.setHeader("");
        userlist.put("item_chatroom", chatRoomItem);

        // 存入内存
        DraroNoPartnerApplication.getInstance().setContactList(userlist);
        System.out.println("----------------" + userlist.values().toString());
        // 存入db
        ChatUserDao dao = new ChatUserDao(mActivity);
        // The database receives one row per map value, fixed entries included.
        List<ChatUser> users = new ArrayList<ChatUser>(userlist.values());
        dao.saveContactList(users);

        // 获取黑名单列表
        List<String> blackList = EMContactManager.getInstance()
                .getBlackListUsernamesFromServer();
        // 保存黑名单
        EMContactManager.getInstance().saveBlackList(blackList);
        // 获取群聊列表(群聊里只有groupid和groupname等简单信息，不包含members),sdk会把群组存入到内存和db中
        EMChatManager.getInstance().fetchJoinedGroupsFromServer();
    }

    /**
     * 设置hearder属性，方便通讯中对联系人按header分类显示，以及通过右侧ABCD排序
     */
    protected void setUserHearder(String username, ChatUser user) {
        // The header is taken from the nickname if it is set, otherwise from the username.
        // "item_new_friends" gets an empty header, and a leading digit gives "#". Otherwise the
        // first character is converted to pinyin and its first letter is uppercased, so "张三" gives
        // "Z". Any result outside a–z becomes "#".
        String headerName = null;
        if (!TextUtils.isEmpty(user.getNick())) {
            headerName = user.getNick();
        } else {
            headerName = user.getUsername();
        }

        if (username.equals("item_new_friends")) {
            user.setHeader("");
        } else if (Character.isDigit(headerName.charAt(0))) {
            user.setHeader("#");
        } else {
            user.setHeader(HanziToPinyin.getInstance()
                    .get(headerName.substring(0, 1)).get(0).target
                    .substring(0, 1).toUpperCase());
            char header = user.getHeader().toLowerCase().charAt(0);
            if (header < 'a' || header > 'z') {
                user.setHeader("#");
            }
        }
    }
    @Override
    public void onDestroy() {
        // Cancelling here stops the timer thread from posting ticks to views of a destroyed
        // fragment.
        if(mTimer!=null){
            mTimer.cancel();
            mTimer=null;
        }
        super.onDestroy();
    }
}
