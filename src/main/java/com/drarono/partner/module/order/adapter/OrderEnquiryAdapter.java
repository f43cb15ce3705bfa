/*
 * Shows enquiry rows in a list: car model and style, customer name, planned buy time, a creation
 * time, a new badge and a quoted state. Whatever list setList receives, notifyDataSetChanged
 * replaces the rows with every EnquiryList from EnquiryListDao, sorted newest first by
 * NEWEST_FIRST. It also rebuilds the set of ask_ids whose is_read is "2". getView checks that set
 * through islreadytory to hide the badge on read rows, so the set has to be rebuilt before rows
 * are drawn.
 */
package com.drarono.partner.module.order.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarono.partner.R;
import com.drarono.partner.adapter.ArrayListAdapter;
import com.drarono.partner.db.dao.EnquiryListDao;
import com.drarono.partner.model.EnquiryList;
import com.drarono.partner.tool.CollectionsWrapper;
import com.drarono.partner.tool.ToolBox;
import com.drarono.partner.widget.Choose2BtnDialogForOrderCall;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class OrderEnquiryAdapter extends ArrayListAdapter<EnquiryList> {

    private static String TAG = OrderEnquiryAdapter.class.getSimpleName();
    private final String IDS = "IDS";
    private EnquiryList mEL;
    /**
     * Holds the ask_ids of rows whose is_read equals "2"; getView hides the new badge for these.
     * It is rebuilt on each notifyDataSetChanged.
     */
    private HashSet<String> mNewsHistoryIdList;
    private Choose2BtnDialogForOrderCall mChoose2BtnDialogForDeal;
    private Activity mActivity;
    private int mBTime;
    private String mTime;

    public OrderEnquiryAdapter(Activity activtiy) {
        mActivity = activtiy;
        mNewsHistoryIdList = new HashSet<>();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OrderHolder holder;

        // Child views are looked up once per inflated row and cached in the tag, so a reused
        // convertView skips the lookups.
        if (convertView == null) {
            holder = new OrderHolder();
            convertView = ToolBox.getLayoutInflater().inflate(R.layout.adapter_enquiry_item, null);
            holder.enquiryCarType = (TextView) convertView.findViewById(R.id.enquiry_car_type);
            holder.enquirySuerName = (TextView) convertView.findViewById(R.id.enquiry_suer_name);
            holder.enquiryBuyTime = (TextView) convertView.findViewById(R.id.enquiry_buy_time);
            holder.enquiryOffered = (TextView) convertView.findViewById(R.id.enquiry_offered);
            holder.enquiryOfferedTime = (TextView) convertView.findViewById(R.id.enquiry_offered_time);
            holder.enquiryNewImg = (ImageView) convertView.findViewById(R.id.enquiry_new_img);
            convertView.setTag(holder);
        } else {
            holder = (OrderHolder) convertView.getTag();
        }

        // Nothing is set for a null item, so a recycled view keeps what it last showed.
        EnquiryList mEL = getItem(position);
        if (mEL != null) {
            holder.enquiryCarType.setText(mEL.getModel_name() + " " + mEL.getStyle_name());
            holder.enquirySuerName.setText(mEL.getUsername());
            // A null or empty buy_time clears the text, so a recycled row does not keep an older
            // value.
            if (!TextUtils.isEmpty(mEL.getBuy_time())) {
                holder.enquiryBuyTime.setText(mEL.getBuy_time() + "购车");
            } else {
                holder.enquiryBuyTime.setText("");
            }
            // getTday returns null when create_date can't be parsed, and TextView shows null as
            // empty text.
            holder.enquiryOfferedTime.setText(getTday(mEL.getCreate_date()));

            //如果已读，则隐藏新标识
            if (islreadytory(mEL.getAsk_id())) {
                holder.enquiryNewImg.setVisibility(View.GONE);
            } else {
                holder.enquiryNewImg.setVisibility(View.VISIBLE);
            }

            // The badge choice above stands only when is_quote is "1". Any other value, null
            // included, shows the offered view and hides the badge, with the car type in
            // gray_919191 instead of grey_33.
            if (TextUtils.equals(mEL.getIs_quote(), "1")) {
                holder.enquiryOffered.setVisibility(View.GONE);
                holder.enquiryCarType.setTextColor(mActivity.getResources().getColor(R.color.grey_33));
            } else {
                holder.enquiryOffered.setVisibility(View.VISIBLE);
                holder.enquiryNewImg.setVisibility(View.GONE);
                holder.enquiryCarType.setTextColor(mActivity.getResources().getColor(R.color.gray_919191));
            }

        }

        return convertView;
    }

    /**
     * Appends to the backing list without notifying. The next notifyDataSetChanged reloads mList
     * from EnquiryListDao, so the appended rows last only until then.
     */
    public void updateMoreDataList(List<EnquiryList> moreList) {
        mList.addAll(moreList);
    }

    public static class OrderHolder {
        public TextView enquiryCarType;
        public TextView enquirySuerName;
        public TextView enquiryBuyTime;
        public TextView enquiryOffered;
        public TextView enquiryOfferedTime;
        public ImageView enquiryNewImg;
    }

    /**
     * Both dates are formatted to "yyyy-MM-dd" and parsed back, which drops the time of day, so a
     * zero difference means the same calendar day. A create_date today at 14:30 gives "14:30", and
     * any other day gives its yyyy-MM-dd part. The result is also kept in mTime. A null or
     * unreadable string is caught and returns null.
     */
    public String getTday(String s) {
        int tMin = 60 * 1000;
        int tHour = 60 * tMin;
        int tDay = 24 * tHour;
        SimpleDateFormat type = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat type2 = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat type3 = new SimpleDateFormat("MM-dd");
        SimpleDateFormat type4 = new SimpleDateFormat("HH:mm");

        String s1 = null;
        try {
            Date tDate = type.parse(s);
            Date today = new Date();
            Date tod = new Date(type2.parse(type2.format(today)).getTime());
            Date tDataT = new Date(type2.parse(type2.format(tDate)).getTime());

            int m = (int) (tDataT.getTime() - tod.getTime());

            if (m == 0) {
                s1 = type4.format(tDate);
                mTime = s1;
            } else {
                s1 = type2.format(tDate);
                mTime = s1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return s1;
    }

    @Override
    public void setList(List<EnquiryList> list) {
        super.setList(list);
        //记录已读询价的ID，用于控制新标识图片。
        mNewsHistoryIdList.clear();
        if (!CollectionsWrapper.isEmpty(list)) {
            for (EnquiryList news : list) {
                if (TextUtils.equals("2", news.getIs_read())) {
                    mNewsHistoryIdList.add(news.getAsk_id());
                }
            }
        }
        // This calls the override below, which clears the set again and rebuilds both the set and
        // mList from EnquiryListDao.
        notifyDataSetChanged();
    }


    /**
     * Sorts descending by comparing the create_date strings, so later dates come first: "10:30"
     * against "10:05" gives a result above 0, which puts "10:30" ahead. This matches time order
     * only because "yyyy-MM-dd HH:mm:ss" is zero-padded. Null or empty dates compare as equal to
     * each other and sort after dated rows.
     */
    public static final Comparator<EnquiryList> NEWEST_FIRST = new Comparator<EnquiryList>() {
        @Override
        public int compare(EnquiryList t, EnquiryList t1) {
            // Reduces String.compareTo's distance to -1, 0 or 1 without changing its sign.
            int res = 0;
            String time = (null == t || null == t.getCreate_date()) ? "" : t.getCreate_date();
            String time1 = (null == t1 || null == t1.getCreate_date()) ? "" : t1.getCreate_date();
            int result = time1.compareTo(time);
            if (result > 0) {
                res = 1;
            } else if (result == 0) {
                res = 0;
            } else if (result < 0) {
                res = -1;
            }
            return res;
        }
    };

    @Override
    public void notifyDataSetChanged() {
        // Each call reloads every row from EnquiryListDao, so rows changed only in mList are
        // replaced.
        if (!CollectionsWrapper.isEmpty(mNewsHistoryIdList)) {
            mNewsHistoryIdList.clear();
        }
        mList = EnquiryListDao.getInstance().queryAll();
        if (!CollectionsWrapper.isEmpty(mList)) {
            // Sorting before super.notifyDataSetChanged makes getView positions follow the
            // newest-first order.
            Collections.sort(mList, NEWEST_FIRST);
            for (EnquiryList el : mList) {
                if (TextUtils.equals("2", el.getIs_read())) {
                    mNewsHistoryIdList.add(el.getAsk_id());
                }
            }
        }
        super.notifyDataSetChanged();
    }

    private boolean islreadytory(String ask_id) {
        // With an empty set, every ask_id counts as unread. A null ask_id matches only if a read
        // row had a null ask_id.
        if (CollectionsWrapper.isEmpty(mNewsHistoryIdList)) {
            return false;
        } else {
            return mNewsHistoryIdList.contains(ask_id);
        }
    }
}
