/*
 * Drives the arrive-at-shop appointment invite screen, which runs one of two flows depending on
 * the "from" extra. From the message list, it shows appointment values carried in the intent,
 * read-only and with no network calls. From the bottom button, it works out the customer id,
 * fetches that customer's consultation record, then fetches the signed-in user's info. Only after
 * both loads succeed can the finish button submit the invite, and a successful invite hands the
 * appointment details back to the caller and closes. Loading, error and content panels are
 * switched through setDataLoadState codes: 10 loading, 20 content, 30 empty and 40 error.
 */
package com.drarono.partner.module.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarono.partner.R;
import com.drarono.partner.asyncontroller.ControlBack;
import com.drarono.partner.asyncontroller.CustomerConsultationController;
import com.drarono.partner.asyncontroller.InviteArriveStoreController;
import com.drarono.partner.asyncontroller.UserInfoController;
import com.drarono.partner.base.BaseFragmentActivity;
import com.drarono.partner.base.view.TitleView;
import com.drarono.partner.db.dao.ReceiverHxNewMessageDao;
import com.drarono.partner.db.model.ReceiverHxNewMessageModel;
import com.drarono.partner.exception.CApiException;
import com.drarono.partner.model.CustomerConsultationModel;
import com.drarono.partner.model.InviteArriveStoreModel;
import com.drarono.partner.model.NetResult;
import com.drarono.partner.model.UserInfoForNet;
import com.drarono.partner.tool.EasyMobclickAgent;
import com.drarono.partner.tool.TimeUtil;
import com.drarono.partner.tool.ToolBox;
import com.drarono.partner.tool.preferencetool.UserPreferenceUtils;
import com.drarono.partner.widget.EasyProgressDialog;
import com.drarono.partner.widget.datetimepicker.CustomDatePickerDialog;

import java.util.Calendar;
import java.util.HashMap;

public class ArriveShopInviteActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Extra keys for the bottom-button flow; openActivityForResult writes OTHER_USER_ID and
     * OTHER_HX_USER_ID, and initData also reads USER_NAME and USER_PHONE here.
     */
    public static final String OTHER_USER_ID = "other_user_id";
    public static final String USER_NAME = "user_name";
    public static final String USER_PHONE = "user_phone";
    public static final String USER_RECEIVER = "user_receiver";
    public static final String OTHER_HX_USER_ID = "other_hx_user_id";
    /**
     * Extra keys written by the six-argument openActivity and read back in the message-list branch
     * of initData.
     */
    private static final String APPOINTED_TIME = "appointed_time";
    private static final String PURCHASER_NAME = "purchaser_name";
    private static final String CELL_PHONE = "cell_phone";
    private static final String WAITER_NAME ="waiter_name";
    private static final String FROM = "from";

    /**
     * The two accepted values of the FROM extra; initData and initTitleViews switch on them.
     */
    public static final int FROM_MSG_CLICK = 1;// 来自消息列表聊天窗口


    public static final int FROM_BOTTOM_BTN_CLICK = 2;// 来自我要陪看链接跳转
    private CustomDatePickerDialog mDateDialog;
    /**
     * Arrival time shown in the time row; the bottom-button flow starts it at the current time
     * formatted by ToolBox.getStringDate.
     */
    private  String mTxt_date;
    private  String mUserName;
    private  String mUserPhone;
    /**
     * Customer uid sent both in the consultation query and in the invite request.
     */
    private  String mUserID;
    /**
     * Style id taken from the consultation record and sent with the invite.
     */
    private  String mStyle_id;
    private String mOtherUserid;
    private TextView mUserArriveTimeTextView;
    private CustomerConsultationModel mCustomerConsulationModel;
    /**
     * The signed-in user's info; it stays null until DataCallBackUserInfo succeeds, and the finish
     * button ignores taps while it is null.
     */
    private UserInfoForNet mUserNetDate;
    private TextView mUserNameTextView;
    private TextView mUserReceiverTextView;
    private TextView mUserPhoneTextView;
    private RelativeLayout mUserArriveTimeRl;
    /**
     * Waiter name from message-list extras; when it is empty, setViews falls back to the user's
     * stored nickname.
     */
    private  String mUserReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_arrive_shop_invite);
        // initViews must run before initData, because initData enables or disables
        // mUserArriveTimeRl and setViews writes into the views that initViews looks up.
        initViews();
        initData();
    }
    /**
     * Asks for the consultation record of mUserID, with the current user as saler_id; the answer
     * arrives in DataCallBack.
     */
    private void getCustomerConsultationForNet() {
        HashMap<String,String>parasmap = new HashMap<>();
        parasmap.put("sessionid",UserPreferenceUtils.getSessionId());
        parasmap.put("saler_id", UserPreferenceUtils.getUid());
        parasmap.put("uid", mUserID);
        CustomerConsultationController.getCustomer(new DataCallBack(), parasmap);
    }
    private void initData() {
        Intent intent = getIntent();
        // A from value other than 1 or 2, including the -1 default when the extra is absent,
        // matches no case, so neither the title nor the fields are filled.
        int from = intent.getIntExtra(FROM,-1);
        switch (from) {
            case FROM_MSG_CLICK:
                // Message-list branch: every value comes straight from the extras and the time row
                // is made unclickable.
                initTitleViews(1);
                mTxt_date = getIntent().getStringExtra(APPOINTED_TIME);
                mUserName = getIntent().getStringExtra(PURCHASER_NAME);
                mUserPhone = getIntent().getStringExtra(CELL_PHONE);
                mUserReceiver =getIntent().getStringExtra(WAITER_NAME);
                mUserArriveTimeRl.setEnabled(false);
                setViews();
                break;
            case FROM_BOTTOM_BTN_CLICK:
                initTitleViews(2);
                // Bottom-button branch: the customer id comes first from the locally stored
                // message record matched by both Hx ids, and otherwise from the OTHER_USER_ID
                // extra.
                mTxt_date = ToolBox.getStringDate(Calendar.getInstance().getTimeInMillis());
                mUserName = getIntent().getStringExtra(USER_NAME);
                mUserPhone = getIntent().getStringExtra(USER_PHONE);
                String otherHxUserId= getIntent().getStringExtra(OTHER_HX_USER_ID);
                mOtherUserid= getIntent().getStringExtra(OTHER_USER_ID);
                mUserArriveTimeRl.setEnabled(true);
                ReceiverHxNewMessageModel receviermodel=  ReceiverHxNewMessageDao.getInstance().queryByHxId(UserPreferenceUtils.getHxUserId(),otherHxUserId);
                if(receviermodel!=null) {
                setDataLoadState(this,10,null,null);
                mUserID = receviermodel.getOther_user_id();
                getCustomerConsultationForNet();
                    }else if(!TextUtils.isEmpty(mOtherUserid)){
                    setDataLoadState(this,10,null,null);
                    mUserID= mOtherUserid;
                    getCustomerConsultationForNet();

                }else {
                    // With neither source of an id, the error panel shows at once; its retry
                    // re-runs the query with whatever mUserID currently holds.
                    setDataLoadState(this, 40, new RefreshDataForNetError() {
                        @Override
                        public void refresh() {
                            getCustomerConsultationForNet();
                        }
                    }, null);
                }
                break;
        }
    }
    /**
     * On success, fills name, phone and style id from the record, refreshes the views and chains
     * on to the user-info request. A null record or a failure shows the error panel, whose retry
     * repeats the consultation query.
     */
    private  class DataCallBack extends ControlBack<CustomerConsultationModel> {

        @Override
        public void onSuccess(NetResult<CustomerConsultationModel> result) {
           mCustomerConsulationModel = result.data;
            if(mCustomerConsulationModel!=null){
            mUserName = mCustomerConsulationModel.getName();
            mUserPhone = mCustomerConsulationModel.getPhone();
            mStyle_id = mCustomerConsulationModel.getStyle_id();
            setViews();
            getUserDataForNet();
            }else {
                setDataLoadState(ArriveShopInviteActivity.this, 40, new RefreshDataForNetError() {
                    @Override
                    public void refresh() {
                        getCustomerConsultationForNet();
                    }
                }, null);
            }
        }

        @Override
        public void onFailure(Throwable error) {
            setDataLoadState(ArriveShopInviteActivity.this, 40, new RefreshDataForNetError() {
                @Override
                public void refresh() {
                    getCustomerConsultationForNet();
                }
            }, null);
        }
    }
    /**
     * Fetches the signed-in user's own info, using the uid from preferences rather than the
     * customer's uid.
     */
    private void getUserDataForNet() {
        HashMap<String,String> parms = new HashMap<>();
        parms.put("sessionid",UserPreferenceUtils.getSessionId());
        parms.put("uid",UserPreferenceUtils.getUid());
        UserInfoController.getUserInfoNet(new DataCallBackUserInfo(), parms);

    }
    /**
     * A success here is the only place that moves the screen to state 20 and reveals the content.
     * A null payload is routed to onFailure, whose retry repeats only the user-info request.
     */
    private class DataCallBackUserInfo extends ControlBack<UserInfoForNet> {

        @Override
        public void onSuccess(NetResult<UserInfoForNet> result) {
            mUserNetDate = result.data;
            if (mUserNetDate == null) {
                onFailure(null);
                return;
            }
            setDataLoadState(ArriveShopInviteActivity.this, 20, null, null);
        }
        @Override
        public void onFailure(Throwable error) {
            setDataLoadState(ArriveShopInviteActivity.this, 40, new RefreshDataForNetError() {
                @Override
                public void refresh() {
                    getUserDataForNet();
                }
            }, null);
        }
    }
    /**
     * 启动跳转的Activity
     * @param context
     * */
    public static void openActivity(Context context, String appointed_time, String purchaser_name, String cell_phone, String waiter_name, int from){
        // Opens the read-only view of an existing appointment; the extras are only read back when
        // from is FROM_MSG_CLICK.
        Intent intent = new Intent(context, ArriveShopInviteActivity.class);
        intent.putExtra(FROM,from);
        intent.putExtra(APPOINTED_TIME,appointed_time);
        intent.putExtra(PURCHASER_NAME,purchaser_name);
        intent.putExtra(CELL_PHONE,cell_phone);
        intent.putExtra(WAITER_NAME,waiter_name);
        context.startActivity(intent);
    }
    private void initViews() {
        mUserNameTextView = (TextView) findViewById(R.id.tv_user_name);
        mUserReceiverTextView = (TextView) findViewById(R.id.tv_user_receiver);
        mUserPhoneTextView = (TextView) findViewById(R.id.tv_user_phone);
        mUserArriveTimeTextView = (TextView) findViewById(R.id.tv_user_arrrive_time);
        mUserArriveTimeRl = (RelativeLayout) findViewById(R.id.rl_user_arrrive_time);
        // The time row opens the date picker through onClick, but only while the row is enabled,
        // which happens only in the bottom-button flow.
        mUserArriveTimeRl.setOnClickListener(this);
        mUserArriveTimeTextView.setTextColor(ToolBox.getColor(R.color.grey_454545));
        // The picker is created once here and reused by every showDialog call.
        mDateDialog = new CustomDatePickerDialog(this);
    }
    private void setViews() {
        // Empty values are shown as blank text.
        mUserArriveTimeTextView.setText(TextUtils.isEmpty(mTxt_date)?"":mTxt_date);
        mUserNameTextView.setText(TextUtils.isEmpty(mUserName)?"":mUserName);
        mUserReceiverTextView.setText(!TextUtils.isEmpty(mUserReceiver)?mUserReceiver:TextUtils.isEmpty(UserPreferenceUtils.getUserNickName())?"":UserPreferenceUtils.getUserNickName());
        // Phone numbers longer than five characters are masked, keeping the first and last three
        // characters: 13812345678 becomes 138*****678. Shorter numbers are shown as they are.
        if(!TextUtils.isEmpty(mUserPhone)&&mUserPhone.length()>5){
        mUserPhoneTextView.setText(mUserPhone.substring(0,3)+"*****"+mUserPhone.substring(mUserPhone.length()-3,mUserPhone.length()));}
        else{mUserPhoneTextView.setText(mUserPhone);
        }
        // Turns on the finish button once data is shown; the bottom-button flow starts it disabled
        // in initTitleViews.
        mTitleView.setRightTxtBtnEnable(true);
        mTitleView.setRightTxtBtnTextColor(ToolBox.getColor(R.color.white));
    }
    /**
     * Finds the title bar and styles it for the entry path. Only the bottom-button path gets a
     * back handler and a finish handler, and the finish handler submits the invite.
     */
    private void initTitleViews(int from) {
        mTitleView = (TitleView) findViewById(R.id.title_view);
        switch (from){
            case FROM_MSG_CLICK:
                mTitleView.setLayoutFlag(TitleView.TITLE_STYLE4);
                mTitleView.setCenterTitieText(ToolBox.getString(R.string.dao_dian_yu_yue));
                break;
            case FROM_BOTTOM_BTN_CLICK:
                mTitleView.setLayoutFlag(TitleView.TITLE_STYLE3);
                mTitleView.setRightTxtBtnEnable(false);
                mTitleView.setCenterTitieText(ToolBox.getString(R.string.dao_dian_yu_yue));
                mTitleView.setRightTxtBtnText(ToolBox.getString(R.string.finish));
                mTitleView.setLeftImgBtnClickEvent(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArriveShopInviteActivity.this.finish();
                    }
                });
                mTitleView.setRightTxtBtnClickEvent(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps are ignored until the user info has loaded, because the invite's
                        // success handler reads dealer data from mUserNetDate.
                        if (mUserNetDate == null) {
                            return;
                        }
                        EasyMobclickAgent.onEvent(ArriveShopInviteActivity.this,"consult-chat-invite-submit");
                        // The invite uses the time currently shown in the row, which the picker
                        // may have changed, converted by TimeUtil.getUploadTime.
                        String time = mUserArriveTimeTextView.getText().toString();
                        // The progress dialog is dismissed in both branches of DataCallBackInvite.
                        EasyProgressDialog.showProgress(ArriveShopInviteActivity.this,ToolBox.getString(R.string.zheng_zai_chu_li_zhong));
                        HashMap<String,String> hashmap = new HashMap<>();
                        hashmap.put("sessionid",UserPreferenceUtils.getSessionId());
                        hashmap.put("uid",mUserID);
                        hashmap.put("name",mUserName);
                        hashmap.put("shop_date",TimeUtil.getUploadTime(time));
                        hashmap.put("phone",mUserPhone);
                        hashmap.put("style_id",mStyle_id);
                        hashmap.put("saler_id",UserPreferenceUtils.getUid());
                        InviteArriveStoreController.invite(new DataCallBackInvite(),hashmap);
                    }
                });
                break;
        }
    }
    public  void showDialog(){
        // Binds the picker to the time text view, passing the value of TimeUtil.getNextDay(1)
        // split on "/".
        mDateDialog.showDesignationTimePicker(mUserArriveTimeTextView, TimeUtil.getNextDay(1).split("/"));
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.rl_user_arrrive_time:
			showDialog();
			break;
		}
	}
    /**
     * Starts the screen without a from extra, so initData matches neither case.
     */
    public static void openActivity(Context context) {
        Intent intent = new Intent(context, ArriveShopInviteActivity.class);
        context.startActivity(intent);
    }
    /**
     * Bottom-button entry point; the caller receives the invite result in onActivityResult under
     * request code 26.
     */
    public static void openActivityForResult(Activity activity, String userid,String other_hx_user_id ,int from) {
        Intent intent = new Intent(activity, ArriveShopInviteActivity.class);
        intent.putExtra(FROM, from);
        intent.putExtra(OTHER_USER_ID, userid);
        intent.putExtra(OTHER_HX_USER_ID, other_hx_user_id);
        activity.startActivityForResult(intent,26);// 这里可自定义。
    }
    /**
     * On success with data, returns dealer address and name, the shown time, order id, phone,
     * waiter nickname and purchaser name with result code -1 (Activity.RESULT_OK), then closes. A
     * null payload only dismisses the progress dialog and leaves the screen open.
     */
    private   class DataCallBackInvite extends ControlBack<InviteArriveStoreModel> {
        public DataCallBackInvite() {
        }
        @Override
        public void onSuccess(NetResult<InviteArriveStoreModel> result) {
            EasyProgressDialog.dismiss();
            if(result.data!=null){
                Intent intent  = new Intent();
                intent.putExtra("dealer_address",mUserNetDate.dealer_address);
                intent.putExtra("dealer_name",mUserNetDate.getDealer_name());
                intent.putExtra("appointed_time",mUserArriveTimeTextView.getText().toString());
                intent.putExtra("order_id",result.data.order_id);
                intent.putExtra("cell_phone",mUserPhone);
                intent.putExtra("waiter_name", UserPreferenceUtils.getUserNickName());
                intent.putExtra("purchaser_name", mUserName);
                 setResult(-1,intent);
              finish();


            }
        }
        @Override
        public void onFailure(Throwable error) {
            EasyProgressDialog.dismiss();
            // API errors surface the message from the server's result, and any other failure shows
            // a generic retry message; both pass -2320 to onHandOtherException.
            if (error instanceof CApiException) {
                onHandOtherException(error, -2320, ((CApiException) error).getNetResult().msg);
            } else {
                onHandOtherException(error, -2320, ToolBox.getString(R.string.cao_zuo_shi_bai_qing_chong_shi));
            }
        }
    }
    @Override
    protected void setDataLoadState(Activity activty,final int type, final RefreshDataForNetError refreshData, String txt) {

        RelativeLayout mLoadingView = (RelativeLayout) activty.findViewById(R.id.rl_loading);
        RelativeLayout mEmptyView = (RelativeLayout) activty.findViewById(R.id.rl_empty_data);
        LinearLayout mListView = (LinearLayout) activty.findViewById(R.id.ll);
        RelativeLayout mErrorView = (RelativeLayout) activty.findViewById(R.id.rl_error);
        ImageView mLoadingImageView = (ImageView) activty.findViewById(R.id.loading);
        // Does nothing when the layout lacks the loading, empty, content or error view.
        if (mLoadingView == null || mEmptyView == null || mListView == null || mErrorView == null) {
            return;
        }
        switch (type) {
            case 10:  //正在加载数据
                mLoadingView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);
                mErrorView.setVisibility(View.GONE);
                // If the spinner fails to start, the error is only logged and the loading panel
                // stays visible.
                if (mLoadingImageView != null) {
                    try {
                        mLoadingImageView.setBackgroundResource(R.drawable.wheel);
                        AnimationDrawable anim = (AnimationDrawable) mLoadingImageView.getBackground();
                        anim.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
            case 40://数据加载错误
                mLoadingView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);
                mErrorView.setVisibility(View.VISIBLE);
                // refreshData is invoked on tap, so type 40 needs a non-null callback; every type
                // 40 call in this class passes one.
                mErrorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshData.refresh();
                    }
                });
                break;
            case 30://数据为空


                mLoadingView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                mErrorView.setVisibility(View.GONE);

                break;
            case 20://加载成功
                mLoadingView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.GONE);
                mErrorView.setVisibility(View.GONE);
                ((TextView) activty.findViewById(R.id.empty_txt)).setText(txt);
                mListView.setVisibility(View.VISIBLE);
                break;

        }
    }
}
