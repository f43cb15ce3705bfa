package com.drarono.partner.module.user.fragment;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.drarono.partner.R;
import com.drarono.partner.DraroNoPartnerApplication;
import com.drarono.partner.asyncontroller.ControlBack;
import com.drarono.partner.asyncontroller.OrderEnquiryController;
import com.drarono.partner.base.BaseFragment;
import com.drarono.partner.base.view.TitleView;
import com.drarono.partner.event.MessageEvent;
import com.drarono.partner.model.MyCenter;
import com.drarono.partner.model.NetResult;
import com.drarono.partner.module.push.PushInformationActivity;
import com.drarono.partner.module.user.ChangePasswordActivity;
import com.drarono.partner.module.user.SettingActivity;
import com.drarono.partner.module.user.UserFeedBackActivity;
import com.drarono.partner.module.user.UserInfoActivity;
import com.drarono.partner.module.user.UserWalletActivity;
import com.drarono.partner.module.user.adapter.UserTabAdapter;
import com.drarono.partner.qrcode.activity.MyQRcodeActivity;
import com.drarono.partner.tool.EasyMobclickAgent;
import com.drarono.partner.tool.ToolBox;
import com.drarono.partner.tool.UmengPushUtil;
import com.drarono.partner.tool.imageloader.EasyImageLoader;
import com.drarono.partner.tool.preferencetool.MessagePushPreferenceUtils;
import com.drarono.partner.tool.preferencetool.PreferenceTool;
import com.drarono.partner.tool.preferencetool.UserPreferenceUtils;
import com.drarono.partner.widget.CircleImageView;
import com.drarono.partner.widget.EasyProgressDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Account tab: shows the profile, wallet balance, verification status and a fixed six-item grid,
 * and keeps the unread system-message badge in sync with the server count.
 */
public class UserTabFragment extends BaseFragment implements View.OnClickListener , AdapterView.OnItemClickListener{
    public static final String TAG = UserTabFragment.class.getSimpleName();
    private LinearLayout mMyWallet;
    private CircleImageView mUserAvater;
    private TitleView mTitleView;
    private UserTabAdapter mUserTabAdapter = new UserTabAdapter();
    private GridView mGridView;
    private TextView mMywalletMoney;
    private TextView mMyInviteCode;
    private TextView mUserName;
    private TextView mMyStatus;
    private EasyImageLoader mEasyImageLoader;
    private TextView mAuthenticatedView;


    private SimpleAdapter simAdapter;
    private List<Map<String, Object>> dataList;
    /**
     * Must match iconName in length and order. The loop indexes both by the same i, and UserTab
     * relies on this order for grid positions.
     */
    private int[] icon = { R.drawable.mine_system_message, R.drawable.mian_ewm,
            R.drawable.mine_drarono_download, R.drawable.mine_excahnge_password, R.drawable.mian_feedback,R.drawable.mine_sysytem_setting};// 图片标识
    private String[] iconName = {"系统消息","我的二维码","下载易车","修改密码","意见反馈","系统设置"};// 图标下的文字
    private TextView mUserTabMessage;
    private TextView mUserNameView,mSaleConsultant;//采购顾问

    /**
     * Prefixed to the uid, so each account keeps its own last-seen message total.
     */
    private static final String SYSTEM_MESSAGE = "system_message";
    private MessageEvent event;
    private Drawable drawableLeft;

    private RelativeLayout mLoginView;

    public static UserTabFragment newInstance() {

        UserTabFragment fragment = new UserTabFragment();
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_usertab, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    private void initData(){
        event = new MessageEvent();
        mEasyImageLoader = EasyImageLoader.getInstance();
        getDataForNet();
    }

    /**
     * Runs from onViewCreated and again from every onResume, so the screen refreshes each time it
     * comes back to the front.
     */
    private void getDataForNet() {
        EasyProgressDialog.showProgress(mActivity, ToolBox.getString(R.string.zheng_zai_jia_zai_zhong));
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", UserPreferenceUtils.getUid());
        map.put("sessionid", UserPreferenceUtils.getSessionId());
        OrderEnquiryController.getMyCenter(new DataCallBack(), map);
    }
    private class DataCallBack extends ControlBack<MyCenter> {
        @Override
        public void onSuccess(NetResult<MyCenter> t) {
            EasyProgressDialog.dismiss();
            // The reply can arrive after the fragment is detached; only touch views while it is
            // still added.
            if (t.data != null && isAdded()) {
                setDataToView(t.data);
            }
        }
        @Override
        public void onFailure(Throwable t) {
            EasyProgressDialog.dismiss();
        }
    }

    private void setDataToView(MyCenter DISTRIBUTEVO) {
        // Only a positive amount is shown as sent. Empty, "0" or "-5" all display ￥0.
        if(!TextUtils.isEmpty(DISTRIBUTEVO.getExtra_money()) && Integer.parseInt(DISTRIBUTEVO.getExtra_money()) > 0){
            mMywalletMoney.setText("￥" + DISTRIBUTEVO.getExtra_money());
        }else{
            mMywalletMoney.setText("￥"+ 0);
        }
        mMyInviteCode.setText(DISTRIBUTEVO.getInvite_code());
        mUserName.setText(DISTRIBUTEVO.getUsername());
        //先用接口返回的头像，没有则用本地保存的头像地址
        if (!TextUtils.isEmpty(DISTRIBUTEVO.getPhoto())) {
            mEasyImageLoader.displayImageAvatar( DISTRIBUTEVO.getPhoto(), mUserAvater);
        } else {
            mEasyImageLoader.displayImageAvatar( UserPreferenceUtils.getUserAvatarNet(), mUserAvater);
        }

        // "1" to "4" map to the four labels. Any other value leaves the previous text in place.
        String status = DISTRIBUTEVO.getMystatus();
        if (!TextUtils.isEmpty(status)){
            if (TextUtils.equals("1",status)){
                mMyStatus.setText("[未认证]");
            }else if (TextUtils.equals("2",status)){
                mMyStatus.setText("[审核中...]");
            }else if (TextUtils.equals("3",status)){
                mMyStatus.setText("[已认证]");
                // setCompoundDrawables draws nothing unless the bounds are set first; the icon is
                // only attached for status "3".
                drawableLeft.setBounds(0,0,drawableLeft.getMinimumWidth(),drawableLeft.getMinimumHeight());
                mMyStatus.setCompoundDrawables(drawableLeft, null, null, null);
            }else if (TextUtils.equals("4",status)){
                mMyStatus.setText("[审核未通过]");
            }
        }
        //如果获取的num不为空采取处理
        if(!TextUtils.isEmpty(DISTRIBUTEVO.getNum())&&!TextUtils.equals("0", DISTRIBUTEVO.getNum())){
            try {
                // Unread = server total minus the total stored for this uid at the last fetch. For
                // example, server 12 and stored 9 gives a badge of 3, and 150 new gives "99+".
                int i = Integer.parseInt(DISTRIBUTEVO.getNum()) - PreferenceTool.get(SYSTEM_MESSAGE + UserPreferenceUtils.getUid(), 0);
                if(i > 0){
                    // getChildAt counts visible children, not adapter positions. This works only
                    // because the grid never scrolls. If the grid has no child yet, the exception
                    // is caught below, the total is not stored, and the same count is shown on the
                    // next fetch.
                    mUserTabMessage = (TextView)mGridView.getChildAt(UserTab.SYSTEM_MESSAGE).findViewById(R.id.user_message_count_txt);
                    mUserTabMessage.setVisibility(View.VISIBLE);
                    String tempStr = i > 99 ? "99+" : i + "";
                    mUserTabMessage.setText(tempStr);
                    //主页自己消息圆点显示
                    MessagePushPreferenceUtils.savePushMineMessagePoint(1);
                    // Posted sticky so the main page still receives the dot state when it
                    // subscribes later.
                    event.type = 3;
                    EventBus.getDefault().postSticky(event);
                }
                // The total is stored even when nothing is new, so the next fetch only counts
                // messages that arrive after this one.
                PreferenceTool.put(SYSTEM_MESSAGE+ UserPreferenceUtils.getUid(), Integer.parseInt(DISTRIBUTEVO.getNum()));
                PreferenceTool.commit();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private void initView(){
        drawableLeft = getResources().getDrawable(R.drawable.ico_v);
        mLoginView = (RelativeLayout)findViewById(R.id.login_all_rl);
        mMyWallet = (LinearLayout)findViewById(R.id.User_tab_mywallet);
        mLoginView.setOnClickListener(this);
        mMyWallet.setOnClickListener(this);
        mSaleConsultant = (TextView) findViewById(R.id.tv_sales_consultant);
        mUserName = (TextView)findViewById(R.id.tv_user_name);
        mMywalletMoney = (TextView)findViewById(R.id.User_tab_mywallet_money);
        mMyInviteCode = (TextView)findViewById(R.id.User_tab_myyqm);
        mMyStatus = (TextView)findViewById(R.id.User_tab_myStauts);
        mUserAvater = (CircleImageView)findViewById(R.id.iv_user_icon);
        mGridView = (GridView)findViewById(R.id.userGridView);
        // Besides blocking scroll, this keeps child index 0 pointing at the system-message cell
        // for the badge lookups.
        mGridView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event1) {
                //当手指移动的时候，返回true，GridView不滚动；否则返回false。
                if (MotionEvent.ACTION_MOVE==event1.getAction()){
                    return true;
                }
                return false;
            }
        });
        dataList = new ArrayList<>();
        for (int i = 0; i < icon.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("image", icon[i]);
            map.put("text", iconName[i]);
            dataList.add(map);
        }
        // Keys pair with the view ids in order: "image" fills item_usertab_img and "text" fills
        // item_usertab_text.
        String[] from = { "image", "text" };
        simAdapter = new SimpleAdapter(getContext(), dataList,
                R.layout.adapter_usertab_item, from, new int[] {
                R.id.item_usertab_img, R.id.item_usertab_text });
        mGridView.setAdapter(simAdapter);
        mGridView.setOnItemClickListener( this);
    }

    private void initTitleView(){
        mTitleView = (TitleView)findViewById(R.id.title_view);
        mTitleView.setLayoutFlag(TitleView.TITLE_VIEW);
        mTitleView.setCenterTitieText(ToolBox.getString(R.string.myaccount));
        mTitleView.setBackground(R.drawable.bg_2467d5);
        mTitleView.setCenterTxtColor(Color.WHITE);
    }

    /**
     * Grid positions. These must follow the order of icon and iconName.
     */
    public interface UserTab{
        int SYSTEM_MESSAGE = 0;
        int MINE_BARCODE = 1;
        int DRARONO_DOWNLOAD = 2;
        int EXCHANGE_PASSWORD = 3;
        int FEEDBACK = 4;
        int SYSTEM_SETTING = 5;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.login_all_rl:
                EasyMobclickAgent.onEvent(mActivity,"my-person");
                UserInfoActivity.openActivity(mActivity, 0x00c9);
                break;
            case R.id.User_tab_mywallet:
                EasyMobclickAgent.onEvent(mActivity,"my-wallet");
                UserWalletActivity.openActivity(mActivity);
                break;
        }
    }

    /**
     * Signs out of the chat SDK, then clears the uid, stops push, and ends the whole process.
     */
    void logout(){
        final ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setMessage("退出");
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        DraroNoPartnerApplication.getInstance();
        DraroNoPartnerApplication.hxSDKHelper.logout(new EMCallBack() {
            @Override
            public void onSuccess() {
                // The SDK callback may not run on the main thread; the dialog and activity must be
                // touched on the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                        PreferenceTool.put("uid","");
                        UmengPushUtil.getInstance(mActivity).disableWholeUmengPush();
                        mActivity.finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, final String message) {

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch(position){
            case UserTab.SYSTEM_MESSAGE:
                EasyMobclickAgent.onEvent(mActivity,"my-message");
                // The badge view is cached only once unread messages have been found, so look it
                // up here if it was never set.
                if(mUserTabMessage != null){
                    mUserTabMessage.setVisibility(View.GONE);
                }else{
                    mUserTabMessage = (TextView)mGridView.getChildAt(UserTab.SYSTEM_MESSAGE).findViewById(R.id.user_message_count_txt);
                    mUserTabMessage.setVisibility(View.GONE);
                }
                // Counterpart of the 1 saved when unread messages appear; it clears the
                // mine-message dot state.
                MessagePushPreferenceUtils.savePushMineMessagePoint(-1);
                event.type = 3;
                PushInformationActivity.openActivity(mActivity);
                break;
            case UserTab.MINE_BARCODE:
                EasyMobclickAgent.onEvent(mActivity,"my-barcode");
                MyQRcodeActivity.openActivity(mActivity, MyQRcodeActivity.TO_MY_QRCODE);
                break;
            case UserTab.DRARONO_DOWNLOAD:
                EasyMobclickAgent.onEvent(mActivity,"my-yichebarcode");
                MyQRcodeActivity.openActivity(mActivity, MyQRcodeActivity.TO_DRARONO_APP_QRCODE);
                break;
            case UserTab.EXCHANGE_PASSWORD:
                EasyMobclickAgent.onEvent(mActivity,"my-changepassword");
                ChangePasswordActivity.openActivity(mActivity);
                break;
            case UserTab.FEEDBACK:
                EasyMobclickAgent.onEvent(mActivity,"my-feedback");
                UserFeedBackActivity.openActivity(mActivity);
                break;
            case UserTab.SYSTEM_SETTING:
                EasyMobclickAgent.onEvent(mActivity,"my-settings");
                SettingActivity.openActivity(mActivity);
                break;
        }
        // The same event instance is posted sticky after every item click, whatever item was
        // chosen.
        EventBus.getDefault().postSticky(event);
    }

    @Override
    public void onResume() {
        super.onResume();
        getDataForNet();
    }

    // 主页切换到本Tab时同样刷新（隐藏时表格未布局，角标无处显示）
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getDataForNet();
        }
    }
}
