/*
 * Binds apply-and-notify rows and reports taps on their action button to the Handler given at
 * construction. The adapter keeps its own mList, read by getView, and mIds, the saler ids of that
 * list as strings. setList replaces both and refreshes, and upadateMoredata appends a batch and
 * goes through setList so mIds is rebuilt. getView fills name, brand, a message line and the
 * avatar, then setAddView styles tv_add from the status string. Rows with status "isinvited" or
 * "add" get a clickable tv_add tagged with their position, which onClick sends in a Message.
 */
package com.drarono.partner.module.contact.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarono.partner.R;
import com.drarono.partner.adapter.ArrayListAdapter;
import com.drarono.partner.model.ApplyAndNotifyModel;
import com.drarono.partner.tool.CollectionsWrapper;
import com.drarono.partner.tool.ToolBox;
import com.drarono.partner.tool.imageloader.EasyImageLoader;
import com.drarono.partner.widget.CircleImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * @description：申请与通知数据列表
 */

public class ApplyAndNotifyAdapter extends ArrayListAdapter<ApplyAndNotifyModel> implements View.OnClickListener {

    private List<ApplyAndNotifyModel> mList;
    private Context mContext;
    private Handler mHandler;
    /**
     * Mirrors the saler ids in mList as strings; distianceData checks rows against it.
     */
    private HashSet<String> mIds;

    public ApplyAndNotifyAdapter(Context mContext, List<ApplyAndNotifyModel> mList, Handler mHandler) {

        this.mContext = mContext;
        mIds = new HashSet<>();
        this.mList = CollectionsWrapper.isEmpty(mList) ? new ArrayList<ApplyAndNotifyModel>() : mList;
        this.mHandler = mHandler;
    }

    /**
     * 过滤数据源中id相同的
     */
    private void distianceData(List<ApplyAndNotifyModel> array) {
        // Removes rows in place from the given list whose saler id is already in mIds, and records
        // each new id, so repeats within the batch are dropped as well. Example: mIds {"5"} and
        // batch ids 5, 7, 7 leave one row with id 7 and mIds {"5", "7"}. The list must support
        // iterator removal.
        Iterator<ApplyAndNotifyModel> iterator = array.iterator();
        ApplyAndNotifyModel type;
        while (iterator.hasNext()) {
            type = iterator.next();
            // Ids compare as strings built by concatenation; Set.add returns false for a string
            // already present, which marks the duplicate.
            if (!mIds.add("" + type.getSaler_id())) {
                iterator.remove();
            }
        }
    }

    @Override
    public void setList(List<ApplyAndNotifyModel> list) {
        super.setList(list);
        // Kept by reference like the given list; a null or empty list becomes a new empty one.
        this.mList = CollectionsWrapper.isEmpty(list) ? new ArrayList<ApplyAndNotifyModel>() : list;
        // Cleared and refilled so mIds holds exactly the new list's ids; duplicate ids within the
        // list collapse in the set but stay as rows.
        mIds.clear();
        if (!CollectionsWrapper.isEmpty(list)) {
            for (ApplyAndNotifyModel applyAndNotifyModel : list) {
                mIds.add(applyAndNotifyModel.getSaler_id() + "");
            }
        }
        notifyDataSetChanged();
    }

    public void upadateMoredata(List<ApplyAndNotifyModel> mList) {

        if (!CollectionsWrapper.isEmpty(mList)) {
            // Appends without filtering, so a batch can repeat ids already shown; setList then
            // rebuilds mIds from the combined list.
            if (CollectionsWrapper.isEmpty(this.mList)) {
                this.mList = new ArrayList<ApplyAndNotifyModel>();
            }

            this.mList.addAll(mList);
            setList(this.mList);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = ToolBox.getLayoutInflater().inflate(R.layout.adapter_apply_and_notify_item, null);
            viewHolder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
            viewHolder.tv_brand = (TextView) convertView.findViewById(R.id.tv_brand);
            viewHolder.tv_message = (TextView) convertView.findViewById(R.id.tv_message);
            viewHolder.tv_add = (TextView) convertView.findViewById(R.id.tv_add);
            viewHolder.tv_line_vertical = (TextView) convertView.findViewById(R.id.tv_line_vertical);
            viewHolder.iv_image = (CircleImageView) convertView.findViewById(R.id.iv_image);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // position must be below mList's size.
        ApplyAndNotifyModel mModel = mList.get(position);
        if (!TextUtils.isEmpty(mModel.getName())) {
            viewHolder.tv_user_name.setText(mModel.getName());
        } else {
            viewHolder.tv_user_name.setText("");
        }

        // Brand falls back from make name to brand name; with neither, the text is cleared and the
        // separator is hidden.
        if (!TextUtils.isEmpty(mModel.getMake_name())) {
            viewHolder.tv_brand.setText(mModel.getMake_name());
            viewHolder.tv_line_vertical.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(mModel.getBrand_name())) {
            viewHolder.tv_brand.setText(mModel.getBrand_name());
            viewHolder.tv_line_vertical.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_brand.setText("");
            viewHolder.tv_line_vertical.setVisibility(View.GONE);
        }

        // Values other than "1" and "0" leave the message line as the recycled row had it.
        if (TextUtils.equals(mModel.getIsfrommobile(), "1")) {
            viewHolder.tv_message.setVisibility(View.VISIBLE);
            viewHolder.tv_message.setText("手机联系人：" + mModel.getName());
        } else if (TextUtils.equals(mModel.getIsfrommobile(), "0")) {
            viewHolder.tv_message.setVisibility(View.GONE);
        }

        // "isinvited"--被邀请成为好友
        if (TextUtils.equals(mModel.getStatus(), "isinvited")) {
            // Runs after the isfrommobile check, so an invited row shows the invite text even over
            // a phone-contact line.
            viewHolder.tv_message.setVisibility(View.VISIBLE);
            viewHolder.tv_message.setText(R.string.jia_ge_hao_you_ba);
        }

        // 是否把对方添加为好友
        setAddView(mModel, viewHolder, position);
        // Called on every bind, recycled rows included.
        EasyImageLoader.getInstance().displayImageAvatar(mModel.getPhoto(), viewHolder.iv_image);

        return convertView;
    }

    /**
     * 是否把对方添加为好友
     */
    private void setAddView(ApplyAndNotifyModel mModel, ViewHolder viewHolder, int position) {

        RelativeLayout.LayoutParams layoutParams = null;

        // An empty status leaves tv_add's look unchanged, but a row reused from a clickable one
        // loses its position, so a tap sends nothing. An unknown status builds no params, so
        // nothing is applied.
        viewHolder.tv_add.setTag(null);
        if (!TextUtils.isEmpty(mModel.getStatus())) {

            // 等待验证
            if (TextUtils.equals(mModel.getStatus(), "wait")) {

                // "wait": a grey, right-aligned label sized to its text that can't be clicked;
                // "isfriend" below looks the same apart from its text.
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = ToolBox.dip2px(15);
                layoutParams.topMargin = ToolBox.dip2px(5);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.iv_image);

                viewHolder.tv_add.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                viewHolder.tv_add.setBackgroundResource(R.color.white);
                viewHolder.tv_add.setTextColor(ToolBox.getColor(R.color.grey_A9A9A9));
                viewHolder.tv_add.setText(ToolBox.getString(R.string.deng_dai_yan_zheng));
                viewHolder.tv_add.setEnabled(false);

                // 接受
            } else if (TextUtils.equals(mModel.getStatus(), "isinvited")) {

                // "isinvited" and "add" both get a fixed 50 by 30 dp enabled button tagged with
                // the position; they differ only in background, text colour and text.
                layoutParams = new RelativeLayout.LayoutParams(ToolBox.dip2px(50), ToolBox.dip2px(30));
                layoutParams.rightMargin = ToolBox.dip2px(15);
                layoutParams.topMargin = ToolBox.dip2px(5);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.iv_image);

                viewHolder.tv_add.setGravity(Gravity.CENTER);
                viewHolder.tv_add.setBackgroundResource(R.drawable.rectangle_corners_2467d5_a4d0ff_selector);
                viewHolder.tv_add.setTextColor(ToolBox.getColor(R.color.white));
                viewHolder.tv_add.setText(ToolBox.getString(R.string.jie_shou));
                viewHolder.tv_add.setEnabled(true);
                // onClick sends only the position, so the handler must read the row's status to
                // tell accept from add.
                viewHolder.tv_add.setOnClickListener(this);
                viewHolder.tv_add.setTag(position);

                // 已添加
            } else if (TextUtils.equals(mModel.getStatus(), "isfriend")) {

                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = ToolBox.dip2px(15);
                layoutParams.topMargin = ToolBox.dip2px(5);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.iv_image);

                viewHolder.tv_add.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                viewHolder.tv_add.setBackgroundResource(R.color.white);
                viewHolder.tv_add.setTextColor(ToolBox.getColor(R.color.grey_A9A9A9));
                viewHolder.tv_add.setText(ToolBox.getString(R.string.yi_tian_jia));
                viewHolder.tv_add.setEnabled(false);

                // 添加
            } else if (TextUtils.equals(mModel.getStatus(), "add")) {

                layoutParams = new RelativeLayout.LayoutParams(ToolBox.dip2px(50), ToolBox.dip2px(30));
                layoutParams.rightMargin = ToolBox.dip2px(15);
                layoutParams.topMargin = ToolBox.dip2px(5);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.iv_image);

                viewHolder.tv_add.setGravity(Gravity.CENTER);
                viewHolder.tv_add.setBackgroundResource(R.drawable.rectangle_corners_f6f6f6_eaeaec_selector);
                viewHolder.tv_add.setTextColor(ToolBox.getColor(R.color.grey_707070));
                viewHolder.tv_add.setText(ToolBox.getString(R.string.tian_jia));
                viewHolder.tv_add.setEnabled(true);
                viewHolder.tv_add.setOnClickListener(this);
                viewHolder.tv_add.setTag(position);
            }

            if (layoutParams != null) {
                viewHolder.tv_add.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onClick(View view) {

        Object mViewObject = view.getTag();
        Integer mID;
        // A missing or non-Integer tag, as on rows without a clickable button, ends the tap with
        // no Message.
        if (mViewObject instanceof Integer) {
            mID = (Integer) mViewObject;
        } else {
            return;
        }

        if (mID == null) {
            return;
        }

        switch (view.getId()) {

            // 添加
            case R.id.tv_add:

                // Only obj, the boxed row position, is set and what stays 0; the message is
                // handled on the Handler's own looper thread.
                Message mMessage = new Message();
                mMessage.obj = mID;
                mHandler.sendMessage(mMessage);

                break;
        }
    }

    class ViewHolder {
        TextView tv_user_name, tv_brand, tv_message, tv_add, tv_line_vertical;
        CircleImageView iv_image;
    }
}
