/*
 * Shows one order's customer and dates, and lets the user dial the customer. onCreate reads the
 * order number from the intent, binds the views and requests the detail. DataCallBack stores the
 * reply in mDetail, which the call button needs before it does anything beyond logging. Confirming
 * the call dialog opens the dialer and then reports the call along with the locally stored count
 * in mCountS. DataCallBackCount writes the larger of the local and server counts back through
 * ForumListDao.
 */
package com.drarono.partner.module.order;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drarono.partner.R;
import com.drarono.partner.asyncontroller.ControlBack;
import com.drarono.partner.asyncontroller.OrderEnquiryController;
import com.drarono.partner.base.BaseFragmentActivity;
import com.drarono.partner.base.view.TitleView;
import com.drarono.partner.db.dao.ForumListDao;
import com.drarono.partner.model.CallTimers;
import com.drarono.partner.model.NetResult;
import com.drarono.partner.model.OrderDetail;
import com.drarono.partner.tool.CustomerDialog;
import com.drarono.partner.tool.EasyDialogUtil;
import com.drarono.partner.tool.EasyMobclickAgent;
import com.drarono.partner.tool.ToastUtil;
import com.drarono.partner.tool.ToolBox;
import com.drarono.partner.tool.imageloader.EasyImageLoader;
import com.drarono.partner.tool.preferencetool.UserPreferenceUtils;
import com.drarono.partner.widget.CircleImageView;
import com.drarono.partner.widget.EasyProgressDialog;

import java.util.HashMap;

public class OrderDetailActivity extends BaseFragmentActivity implements View.OnClickListener {
    private final String TAG = OrderDetailActivity.class.getSimpleName();
    public static final String ORDERSN = "ordersn";
    public static final String FROM = "from";
    public static final String COUNT = "count";


    //来自订单列表页面
    public static final int FROM_ORDERTABFRAGMENT = 10;
    //来自历史订单列表页
    public static final int FROM_HISTROYORDERLISTACTIVITY = 20;


    private CircleImageView mUserIcon;
    private TextView mUserName;
    private TextView mUserState;
    private TextView mUserPhone;
    private TextView mArriveDate;
    private TextView mArriveWeek;
    private TextView mAppointmentDate;
    private TextView mAppointmentWeek;
    private LinearLayout mEmpty;
    private ScrollView mScrollview;
    private TextView mCarType;
    private TextView mValidDate;
    private TextView mCallCustomer;

    /**
     * Order number from the ORDERSN extra; it is sent with both the detail and call-count requests
     * and serves as the key for the local count.
     */
    private String mOrdersn;
    private int mFrom;
    /**
     * Null until the detail request succeeds; while it is null, onClick only logs the event.
     */
    private OrderDetail mDetail;

    /**
     * Local call count read when a call is confirmed; DataCallBackCount compares it with the
     * server's count.
     */
    private String mCountS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderdetail);
        // initData must run before initView, because initView ends with getDataForNet, which sends
        // mOrdersn.
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        mOrdersn = intent.getStringExtra(ORDERSN);
    }

    private void initView() {
        mUserIcon = (CircleImageView) findViewById(R.id.iv_user_icon);
        mUserName = (TextView) findViewById(R.id.tv_user_name);
        mUserPhone = (TextView) findViewById(R.id.tv_user_tel);
        mUserState = (TextView) findViewById(R.id.tv_user_state);

        mArriveDate = (TextView) findViewById(R.id.tv_arrive_time_date);
        mArriveWeek = (TextView) findViewById(R.id.tv_arrive_time_week);

        mAppointmentDate = (TextView) findViewById(R.id.tv_appointment_time_date);
        mAppointmentWeek = (TextView) findViewById(R.id.tv_appointment_time_week);

        mEmpty = (LinearLayout) findViewById(R.id.empty_data);
        mScrollview = (ScrollView) findViewById(R.id.scrollview_all_view);

        mCarType = (TextView) findViewById(R.id.tv_cartype);
        mValidDate = (TextView) findViewById(R.id.tv_valid_date);
        mCallCustomer = (TextView) findViewById(R.id.tv_call_customer);

        mCallCustomer.setOnClickListener(this);
        // Starts with the detail visible; the empty layout replaces it only when loading fails.
        setEmptyView(false);
        initTitleView();
        getDataForNet();
    }

    private void initTitleView() {
        mTitleView = (TitleView) findViewById(R.id.title_view);
        mTitleView.setLayoutFlag(TitleView.TITLE_STYLE4);
        mTitleView.setCenterTitieText(ToolBox.getString(R.string.order_detail));
    }

    /**
     * FROM and COUNT are put into the intent as well, but onCreate reads only ORDERSN.
     */
    public static void openActivity(Context context, String ordersn, String count, int from) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra(FROM, from);
        intent.putExtra(ORDERSN, ordersn);
        intent.putExtra(COUNT, count);
        context.startActivity(intent);
    }

    public void getDataForNet() {
        // Both DataCallBack callbacks dismiss this dialog, so it closes on success and on failure.
        EasyProgressDialog.showProgress(OrderDetailActivity.this, ToolBox.getString(R.string.zheng_zai_jia_zai_zhong));
        HashMap<String, String> map = new HashMap<>();
        map.put("sessionid", UserPreferenceUtils.getSessionId());
        map.put("ordersn", mOrdersn);
        OrderEnquiryController.getOrderDetail(new DataCallBack(), map);
    }


    @Override
    public void onClick(View v) {
        //发送订单打开咨询界面的统计
        EasyMobclickAgent.onEvent(this, "order-subscribe-details-call");
        // The number appears in the dialog with a +86 prefix but is dialled without it.
        if(mDetail != null && !TextUtils.isEmpty(mDetail.getCustomphone())) {
            EasyDialogUtil.showTXDaiDlg(this, null, "+86 " +
                    mDetail.getCustomphone(), "呼叫", "取消", new CustomerDialog.ClickCallBack() {
                @Override
                public void onOk(CustomerDialog dlg) {
                    dlg.dismissDlg();
                    if(!TextUtils.isEmpty(mDetail.getCustomphone())){
                        try {
                            Uri telUri = Uri.parse("tel:" + mDetail.getCustomphone());
                            // ACTION_DIAL only opens the dialer with the number filled in, and the
                            // user still places the call; if it cannot start, the exception is
                            // caught and a toast is shown.
                            Intent intent = new Intent(Intent.ACTION_DIAL, telUri);
                            OrderDetailActivity.this.startActivity(intent);
                        }catch (Exception e){
                            e.printStackTrace();
                            ToastUtil.showMessageShort(ToolBox.getString(R.string.wufa_boda_dianhua));
                        }
                    }
                    // The count report runs after the dial attempt whether or not the dialer
                    // opened. mCountS is read here, so the callback compares against the value at
                    // dial time.
                    mCountS = ForumListDao.getInstance().getCounts(mOrdersn);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("sessionid", UserPreferenceUtils.getSessionId());
                    map.put("ordersn", mOrdersn);
                    map.put("uid", UserPreferenceUtils.getUid());
                    OrderEnquiryController.setCallTimers(new DataCallBackCount(), map);
                }

                @Override
                public void onCancel(CustomerDialog dlg) {
                    dlg.dismissDlg();
                }
            }, 10);
        }
    }

    private void setEmptyView(boolean b) {
        if (b) {
            mScrollview.setVisibility(View.GONE);
            mEmpty.setVisibility(View.VISIBLE);
        } else {
            mScrollview.setVisibility(View.VISIBLE);
            mEmpty.setVisibility(View.GONE);
        }
    }

    private void setDataToView(OrderDetail mDetail) {
        // The avatar is loaded only for a non-empty URL; otherwise the image view is left
        // unchanged.
        if (!TextUtils.isEmpty(mDetail.getCustomPhotoUrl())) {
            EasyImageLoader.getInstance().displayImageAvatar(mDetail.getCustomPhotoUrl(), mUserIcon);
        }
        mUserName.setText(mDetail.getCustomname());
        mUserPhone.setText(mDetail.getCustomphone());
        mUserState.setText(mDetail.getSignstatus());
        mUserName.setText(mDetail.getCustomname());
        // The first date shows the sign-in date when the status equals 已到店, and the store date
        // otherwise; the appointment date below always uses signupdate.
        if (!TextUtils.isEmpty(mDetail.getSignstatus()) && TextUtils.equals("已到店", mDetail.getSignstatus())) {
            mArriveDate.setText(mDetail.getSigndate());
            mArriveWeek.setText(mDetail.getSigndate_frienddate());
        }else{
            mArriveDate.setText(mDetail.getShopdate());
            mArriveWeek.setText(mDetail.getShopdate_frienddate());
        }
        mAppointmentDate.setText(mDetail.getSignupdate());
        mAppointmentWeek.setText(mDetail.getSignupdate_frienddate());
        mCarType.setText(mDetail.getStylename());
        mValidDate.setText(mDetail.getExpirationdate());
    }

    private class DataCallBack extends ControlBack<OrderDetail> {

        @Override
        public void onSuccess(NetResult<OrderDetail> t) {
            EasyProgressDialog.dismiss();
            // A reply without data shows the server message and the empty layout, and mDetail
            // keeps its earlier value.
            if (t != null && t.data != null) {
                mDetail = t.data;
                setDataToView(mDetail);
            } else {
                if (t != null) {
                    ToastUtil.showMessageShort(t.msg);
                }
                setEmptyView(true);
            }
        }

        @Override
        public void onFailure(Throwable throwable) {
            EasyProgressDialog.dismiss();
            ToastUtil.showMessageLong(getApplication(), "获取订单数据失败！");
            setEmptyView(true);
        }
    }

    private class DataCallBackCount extends ControlBack<CallTimers> {

        @Override
        public void onSuccess(NetResult<CallTimers> t) {
            if (t != null && t.data != null) {
                CallTimers ct = t.data;
                //如果拨打电话成功，就说明这个通话时间是有效的
                //与本地的数据进行比较，如果服务端的次数大就写入服务端的次数，否则写入本地的次数
                try {
                    // Example: local "3" and server "5" store "5"; local "5" and server "5" store
                    // the local "5". If either value is not a number, including a null local
                    // count, parseInt throws; the exception is caught and nothing is written. This
                    // branch keys the row by the server's ordersn, while the other branches use
                    // mOrdersn.
                    if (Integer.parseInt(mCountS) < Integer.parseInt(ct.getContactnum())) {
                        ForumListDao.getInstance().insertOrUpdateCounts(ct.getOrdersn(), ct.getContactnum());
                    }else {
                        ForumListDao.getInstance().insertOrUpdateCounts(ct.getOrdersn(), mCountS);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else {
                //如果是无效，就保持现在的状态不变
                ForumListDao.getInstance().insertOrUpdateCounts(mOrdersn, mCountS);
            }
        }

        @Override
        public void onFailure(Throwable throwable) {
            //如果是无效，就保持现在的状态不变
            ForumListDao.getInstance().insertOrUpdateCounts(mOrdersn, mCountS);
        }
    }
}
