/*
 * Shows booked store-visit orders, one ForumList per row, with style name, customer name, a shop
 * time and a tappable call count. For each row, getView first calls getTday, which writes the
 * adapter-wide mBTime and mTime from shop_date, and then reads them at once, so the two fields
 * only describe the row being bound. Tapping the count reads the row's ForumList from the view tag
 * and asks before dialing the customer. On confirmation it opens the dialer, reports the call
 * through OrderEnquiryController and raises the item's contact_num. DataCallBackCount then writes
 * the server's count, or the local one, into ForumListDao.
 */
package com.drarono.partner.module.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarono.partner.R;
import com.drarono.partner.adapter.ArrayListAdapter;
import com.drarono.partner.asyncontroller.ControlBack;
import com.drarono.partner.asyncontroller.OrderEnquiryController;
import com.drarono.partner.db.dao.ForumListDao;
import com.drarono.partner.model.CallTimers;
import com.drarono.partner.model.ForumList;
import com.drarono.partner.model.NetResult;
import com.drarono.partner.tool.CustomerDialog;
import com.drarono.partner.tool.EasyCallDialogUtil;
import com.drarono.partner.tool.EasyMobclickAgent;
import com.drarono.partner.tool.ToastUtil;
import com.drarono.partner.tool.ToolBox;
import com.drarono.partner.tool.preferencetool.UserPreferenceUtils;
import com.drarono.partner.widget.Choose2BtnDialogForOrderCall;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class OrderTabAdapter extends ArrayListAdapter<ForumList> implements View.OnClickListener {
    private static String TAG = OrderTabAdapter.class.getSimpleName();
    /**
     * These are the values getTday gives mBTime for the same day, a later day and an earlier day.
     * They are only compared for equality.
     */
    private static final int NOW = 501;
    private static final int FUTURE = 502;
    private static final int PAST = 5;
    private final String IDS = "IDS";
    private ForumList mFl;
    private HashSet<String> mNewsHistoryIdList;
    private Choose2BtnDialogForOrderCall mChoose2BtnDialogForDeal;
    private Activity mActivity;
    /**
     * Used only to load the call drawable's resources in getView.
     */
    private Context context;
    private int mBTime;
    private String mTime;
    /**
     * Holds the call count of the row last bound or clicked. getView, onClick and the
     * DataCallBackCount created after the increment all share it.
     */
    private int countTimes;

    public OrderTabAdapter(Context context, Activity activtiy) {
        this.context = context;
        mActivity = activtiy;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OrderHolder holder;

        if (convertView == null) {
            holder = new OrderHolder();
            convertView = ToolBox.getLayoutInflater().inflate(R.layout.adapter_history_order_done_item, null);
            holder.enquiryCarType = (TextView) convertView.findViewById(R.id.order_visted_cartype);
            holder.enquirySuerName = (TextView) convertView.findViewById(R.id.order_visted_customer);
            holder.enquiryCallTimes = (TextView) convertView.findViewById(R.id.order_visted_call_number);
            holder.enquiryBuyTime = (TextView) convertView.findViewById(R.id.enquiry_buy_time);
            holder.mOrderVisting = (LinearLayout) convertView.findViewById(R.id.order_visting);
            holder.mOrderVisted = (LinearLayout) convertView.findViewById(R.id.order_visted);
            holder.mOrderVistingTimeT = (TextView) convertView.findViewById(R.id.order_visting_today_time);
            holder.mOrderVistedTimeO = (TextView) convertView.findViewById(R.id.order_visted_text);
            holder.mOrderVistedImg = (ImageView) convertView.findViewById(R.id.order_visted_img);

            Drawable drawable = context.getResources().getDrawable(R.drawable.rectangle_corners_call_phone_selector);
            /// 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.enquiryCallTimes.setCompoundDrawables(null, drawable, null, null);
            convertView.setTag(holder);
        } else {
            holder = (OrderHolder) convertView.getTag();
        }

        ForumList item = getItem(position);
        // Writes mBTime and mTime for this row; they are read below before another row can
        // overwrite them.
        getTday(item.getShop_date());

        holder.enquirySuerName.setText(item.getName());
        holder.enquiryCarType.setText(item.getStyle_name());

        // A null or non-numeric contact_num is shown as 0.
        try {
            countTimes = Integer.parseInt(item.getContact_num());
        } catch (NumberFormatException e) {
            countTimes = 0;
        }
        holder.enquiryCallTimes.setText("已呼叫" + countTimes + "次");
        // The tag carries the row's item, so the shared onClick knows which order was tapped.
        holder.enquiryCallTimes.setTag(item);
        holder.enquiryCallTimes.setOnClickListener(this);
        // All three states show the visiting layout with mTime. If getTday left mBTime untouched,
        // the previous row's state is used with an empty mTime. While mBTime is still 0, before
        // any row has been classified, no branch runs and the recycled visibility stays.
        if (NOW == mBTime) {
            holder.mOrderVisting.setVisibility(View.VISIBLE);
            holder.mOrderVisted.setVisibility(View.GONE);
            holder.mOrderVistingTimeT.setText(mTime);
        } else if (FUTURE == mBTime) {
            holder.mOrderVisting.setVisibility(View.VISIBLE);
            holder.mOrderVisted.setVisibility(View.GONE);
            holder.mOrderVistingTimeT.setText(mTime);
        } else if (PAST == mBTime) {
            holder.mOrderVisting.setVisibility(View.VISIBLE);
            holder.mOrderVisted.setVisibility(View.GONE);
            holder.mOrderVistingTimeT.setText(mTime);
        }

        return convertView;
    }


    /**
     * Classifies shop_date against today's date. Same day gives NOW and "今天HH:mm" (14:30 gives
     * "今天14:30"). A later day gives FUTURE and an earlier day gives PAST, both as "MM-dd". A gap
     * between 0 and one day, or a date that can't be read, leaves mTime empty and mBTime untouched.
     */
    public void getTday(String s) {
        // Cleared first, so a row whose date can't be classified shows no time instead of the
        // previous row's.
        mTime = "";
        int tMin = 60 * 1000;
        int tHour = 60 * tMin;
        int tDay = 24 * tHour;
        SimpleDateFormat type = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat type2 = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat type3 = new SimpleDateFormat("MM-dd");
        SimpleDateFormat type4 = new SimpleDateFormat("HH:mm");
        try {
            Date tDate = type.parse(s);
            Date today = new Date();
            // Formatting to yyyy-MM-dd and parsing back drops the time of day and gives local
            // midnight, so m is 0 exactly when both dates fall on the same calendar day.
            Date tod = new Date(type2.parse(type2.format(today)).getTime());
            Date tDataT = new Date(type2.parse(type2.format(tDate)).getTime());

            long m = tDataT.getTime() - tod.getTime();

            if (m == 0) {
                mBTime = NOW;
                mTime = "今天" + type4.format(tDate);
            } else if (m >= tDay) {
                mBTime = FUTURE;
                mTime = type3.format(tDate);
            } else if (m < 0) {
                mBTime = PAST;
                mTime = type3.format(tDate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static class OrderHolder {
        public TextView enquiryCarType;
        public TextView enquirySuerName;
        public TextView enquiryBuyTime;
        public TextView enquiryCallTimes;
        public LinearLayout mOrderVisting;
        public LinearLayout mOrderVisted;
        public LinearLayout mOrderCall;
        public TextView mOrderVistingTimeT;
        public TextView mOrderVistedTimeO;
        public ImageView mOrderVistedImg;

    }

    @Override
    public void onClick(View view) {
        if (null != view) {
            // mFl and countTimes are adapter-wide and overwritten on every click.
            // DataCallBackCount keeps the order_sn and count current when it is created.
            mFl = (ForumList) view.getTag();
            // 使用被点击条目的呼叫次数
            try {
                countTimes = Integer.parseInt(mFl.getContact_num());
            } catch (NumberFormatException e) {
                countTimes = 0;
            }
            EasyMobclickAgent.onEvent(mActivity, "order-subscribe-call");
            // The dialog shows the phone with a +86 prefix; dialing and reporting happen only in
            // onOk.
            EasyCallDialogUtil.showTXDaiDlg(mActivity, null, "+86 " + mFl.getPhone(), "呼叫", "取消",
                    new CustomerDialog.ClickCallBack() {
                        @Override
                        public void onOk(CustomerDialog dlg) {
                            EasyMobclickAgent.onEvent(mActivity, "order-subscribe-callbox-call");
                            dlg.dismissDlg();
                            // The new count includes this call: a contact_num of "3" becomes 4,
                            // which DataCallBackCount captures when it is created below and which
                            // is written back to the item.
                            countTimes++;
                            if (!TextUtils.isEmpty(mFl.getPhone())) {
                                try {
                                    Uri telUri = Uri.parse("tel:" + mFl.getPhone());
                                    // ACTION_DIAL opens the dialer with the number filled in; the
                                    // user still places the call there.
                                    Intent intent = new Intent(Intent.ACTION_DIAL, telUri);
                                    mActivity.startActivity(intent);
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("sessionid", UserPreferenceUtils.getSessionId());
                                    map.put("ordersn", mFl.getOrder_sn());
                                    map.put("uid", UserPreferenceUtils.getUid());
                                    // The callback is built after the increment, so in the example
                                    // above it stores 4 if the request fails or returns no data.
                                    OrderEnquiryController.setCallTimers(new DataCallBackCount(), map);
                                    // Updating the item lets getView show the new count the next
                                    // time this row is bound, without waiting for the server.
                                    mFl.setContact_num(countTimes + "");

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // If starting the dialer or building the request throws, only
                                    // a toast is shown and the item's contact_num stays as it was.
                                    ToastUtil.showMessageShort(ToolBox.getString(R.string.wufa_boda_dianhua));
                                }
                            }
                        }

                        @Override
                        public void onCancel(CustomerDialog dlg) {
                            EasyMobclickAgent.onEvent(mActivity, "order-subscribe-callbox-cancel");
                            dlg.dismissDlg();
                        }
                    }, 10);
        }
    }

    @Override
    public void setList(List<ForumList> list) {
        super.setList(list);
    }

    /**
     * On success with data, stores the server's count under its ordersn. Without data, or on
     * failure, stores the local count under the order_sn kept when the request was made.
     */
    private class DataCallBackCount extends ControlBack<CallTimers> {
        private final String orderSn = mFl.getOrder_sn();
        private final int count = countTimes;

        public DataCallBackCount() {
        }

        @Override
        public void onSuccess(NetResult<CallTimers> t) {
            // A count from the server replaces the local one and is stored under the ordersn from
            // the response, not under orderSn.
            if (t.data != null) {
                CallTimers ct = t.data;
                ForumListDao.getInstance().insertOrUpdateCounts(ct.getOrdersn(), ct.getContactnum());
            } else {
                ForumListDao.getInstance().insertOrUpdateCounts(orderSn, count + "");
            }
        }

        @Override
        public void onFailure(Throwable throwable) {
            // The database still records the call when the request fails, using the count captured
            // at creation.
            ForumListDao.getInstance().insertOrUpdateCounts(orderSn, count + "");
        }
    }


}
