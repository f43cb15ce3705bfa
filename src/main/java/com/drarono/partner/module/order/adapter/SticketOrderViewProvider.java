/*
 * Builds one history-order row from a ResList: style name, customer name, a call count, and either
 * a visit status with the shop date or a finished status. The count shown is the larger of the
 * server's contactnum and the local count from CalledHistoryDao, which getItemView reloads on each
 * call. The row's model, holder and count are kept in fields that each getItemView call
 * overwrites, and onClick and DataCallBackCount read those fields. They therefore act on the
 * latest model bound by this instance. After a confirmed call the count is raised, reported
 * through OrderEnquiryController and stored in CalledHistoryDao, and the activity is asked to
 * refresh.
 */
package com.drarono.partner.module.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarono.partner.R;
import com.drarono.partner.asyncontroller.ControlBack;
import com.drarono.partner.asyncontroller.OrderEnquiryController;
import com.drarono.partner.db.dao.CalledHistoryDao;
import com.drarono.partner.model.CallTimers;
import com.drarono.partner.model.NetResult;
import com.drarono.partner.model.ResList;
import com.drarono.partner.module.order.HistroyOrderListActivity;
import com.drarono.partner.tool.CustomerDialog;
import com.drarono.partner.tool.EasyCallDialogUtil;
import com.drarono.partner.tool.ToastUtil;
import com.drarono.partner.tool.ToolBox;
import com.drarono.partner.tool.preferencetool.UserPreferenceUtils;

import java.util.HashMap;

public class SticketOrderViewProvider implements IViewProvider, View.OnClickListener {

    private OrderHolder holder;
    private ResList model;
    private Activity mActivity;
    private Object obj;
    private int countTimes;
    /**
     * Maps each order_sn to its locally recorded call count, as loaded from CalledHistoryDao;
     * onClick also puts the raised count here.
     */
    private HashMap<String, Integer> mCounts;
    private Context context;

    @Override
    public View getItemView(Object obj, Context context, Activity mActivity, View convertView, LayoutInflater inflater,
                            Object data) {
        // Null data leaves model null, which skips the binding below, and only the views are
        // returned.
        model = (ResList) data;
        this.obj = obj;
        this.context = context;
        this.mActivity = mActivity;
        // Re-read on every bind, so counts stored in CalledHistoryDao since the last bind are
        // used.
        mCounts = CalledHistoryDao.getInstance().queryAllId();
        if (convertView == null) {
            holder = new OrderHolder();
            convertView = ToolBox.getLayoutInflater().inflate(R.layout.adapter_history_order_done_item, null);
            holder.btn_call_number = (TextView) convertView.findViewById(R.id.order_visted_call_number);
            holder.order_visting = (LinearLayout) convertView.findViewById(R.id.order_visting);
            holder.order_visted = (LinearLayout) convertView.findViewById(R.id.order_visted);
            holder.tv_cartype = (TextView) convertView.findViewById(R.id.order_visted_cartype);
            holder.tv_customer = (TextView) convertView.findViewById(R.id.order_visted_customer);
            holder.visting_today = (TextView) convertView.findViewById(R.id.order_visting_today);
            holder.visting_time = (TextView) convertView.findViewById(R.id.order_visting_today_time);
            holder.btn_state = (TextView) convertView.findViewById(R.id.order_visted_text);
            holder.img = (ImageView) convertView.findViewById(R.id.order_visted_img);
            holder.img = (ImageView) convertView.findViewById(R.id.order_visted_img);
            Drawable drawable = context.getResources().getDrawable(R.drawable.rectangle_corners_call_phone_selector);
            /// 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.btn_call_number.setCompoundDrawables(null, drawable, null, null);

            convertView.setTag(holder);
        } else {
            holder = (OrderHolder) convertView.getTag();
        }
        // Set on every bind, recycled or not. The listener is this provider, so a click reads its
        // fields rather than the tapped view.
        holder.btn_call_number.setOnClickListener(this);

        if (model != null) {

            try {
                //有本地记录
                if (mCounts.containsKey(model.getOrder_sn())) {
                    int num = Integer.parseInt(model.getContactnum());
                    countTimes = mCounts.get(model.getOrder_sn()) >= num ? mCounts.get(model.getOrder_sn()) : num;
                    holder.btn_call_number.setText("已呼叫" + countTimes + "次");
                }
                //没有本地纪录
                else {
                    countTimes = Integer.parseInt(model.getContactnum());
                    holder.btn_call_number.setText("已呼叫" + countTimes + "次");
                }
            } catch (Exception e) {
                e.printStackTrace();
                countTimes = mCounts.containsKey(model.getOrder_sn()) ? mCounts.get(model.getOrder_sn()) : 0;
                holder.btn_call_number.setText("已呼叫" + countTimes + "次");
            }

            holder.tv_cartype.setText(model.getStylename());
            holder.tv_customer.setText(model.getCustomname());

            // "已过期" shows the visited layout with the image INVISIBLE, which keeps its space.
            // "已到店" shows the image. Any other status shows the visiting layout with the shop
            // date, an empty status too.
            if (TextUtils.equals("已过期", model.getSignstatus())) {
                holder.order_visting.setVisibility(View.GONE);
                holder.order_visted.setVisibility(View.VISIBLE);
                holder.img.setVisibility(View.INVISIBLE);
                holder.btn_state.setText(model.getSignstatus());
            } else if (TextUtils.equals("已到店", model.getSignstatus())) {
                holder.order_visting.setVisibility(View.GONE);
                holder.order_visted.setVisibility(View.VISIBLE);
                holder.img.setVisibility(View.VISIBLE);
                holder.btn_state.setText(model.getSignstatus());
            } else {
                holder.order_visting.setVisibility(View.VISIBLE);
                holder.order_visted.setVisibility(View.GONE);
                holder.visting_today.setText(model.getSignstatus());
                holder.visting_time.setText(model.getShopdate());
            }

        }
        return convertView;
    }

    @Override
    public void onClick(View view) {
        // The dialog shows model's phone with a +86 prefix; dialing and reporting wait for onOk.
        EasyCallDialogUtil.showTXDaiDlg(mActivity, null, "+86 " + model.getCustomPhone(), "呼叫", "取消", new CustomerDialog.ClickCallBack() {
            @Override
            public void onOk(CustomerDialog dlg) {
                dlg.dismissDlg();
                // Raised before the phone check, so the value stored below and on the failure path
                // includes this call.
                countTimes++;
                if (!TextUtils.isEmpty(model.getCustomPhone())) {
                    try {
                        Uri telUri = Uri.parse("tel:" + model.getCustomPhone());
                        Intent intent = new Intent(Intent.ACTION_DIAL, telUri);
                        // ACTION_DIAL opens the dialer with the number filled in; the user places
                        // the call there.
                        mActivity.startActivity(intent);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("sessionid", UserPreferenceUtils.getSessionId());
                        map.put("ordersn", model.getOrder_sn());
                        map.put("uid", UserPreferenceUtils.getUid());
                        OrderEnquiryController.setCallTimers(new DataCallBackCount(), map);
                        // Updates the in-memory map only; getItemView replaces mCounts from
                        // CalledHistoryDao on its next call.
                        mCounts.put(model.getOrder_sn(), countTimes);
                        ((HistroyOrderListActivity) mActivity).reFreshAdapter();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showMessageShort(ToolBox.getString(R.string.wufa_boda_dianhua));
                    }
                }
            }

            @Override
            public void onCancel(CustomerDialog dlg) {
                dlg.dismissDlg();
            }
        }, 10);
    }

    class OrderHolder {
        public TextView tv_cartype;
        public TextView visting_today;
        public TextView visting_time;
        public LinearLayout order_visting;
        public LinearLayout order_visted;
        public TextView btn_state;
        public TextView tv_customer;
        public TextView btn_call_number;
        public ImageView img;
    }

    /**
     * On success with data, it stores the server's count and refreshes; a success without data
     * stores nothing and skips the refresh. onFailure stores this provider's countTimes under
     * model's order_sn, read when the failure arrives rather than when the request was made.
     */
    private class DataCallBackCount extends ControlBack<CallTimers> {
        public DataCallBackCount() {
        }

        @Override
        public void onSuccess(NetResult<CallTimers> t) {
            if (t.data != null) {
                CallTimers ct = t.data;
                // getItemView later shows the larger of this stored count and the row's
                // contactnum.
                CalledHistoryDao.getInstance().insert(ct.getOrdersn(), ct.getContactnum());
                ((HistroyOrderListActivity) mActivity).reFreshAdapter();
            }
        }

        @Override
        public void onFailure(Throwable throwable) {
            CalledHistoryDao.getInstance().insert(model.getOrder_sn(), countTimes + "");
            ((HistroyOrderListActivity) mActivity).reFreshAdapter();
        }
    }
}
