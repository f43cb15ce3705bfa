/*
 * Binds invite rows and turns a tap on an invite button into a Message for the Handler given at
 * construction. The adapter keeps its own mList, which getView reads by position, beside the base
 * class's list. setList points both at the new list and refreshes, while upadateMoredata appends
 * to mList and then goes through setList. Each row shows phone and user name and styles tv_invite
 * from getIsinvated, tagging enabled buttons with their row position so onClick can put it in the
 * Message.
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
import com.drarono.partner.model.AddFriendModel;
import com.drarono.partner.tool.CollectionsWrapper;
import com.drarono.partner.tool.ToolBox;
import com.drarono.partner.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * @description：邀请好友列表数据适配器
 */

public class AddFriendAdapter extends ArrayListAdapter<AddFriendModel> implements View.OnClickListener {

    /**
     * Never null once set: both the constructor and setList swap a null or empty list for a new
     * ArrayList.
     */
    private List<AddFriendModel> mList;
    private Context mContext;
    private Handler mHandler;

    public AddFriendAdapter(Context mContext, List<AddFriendModel> mList, Handler mHandler) {

        this.mContext = mContext;
        this.mList = CollectionsWrapper.isEmpty(mList) ? new ArrayList<AddFriendModel>() : mList;
        this.mHandler = mHandler;
    }

    @Override
    public void setList(List<AddFriendModel> list) {
        super.setList(list);
        // The given list is kept by reference, not copied, so later changes to it by the caller
        // show up here.
        this.mList = CollectionsWrapper.isEmpty(list) ? new ArrayList<AddFriendModel>() : list;

        notifyDataSetChanged();
    }

    /**
     * 更新数据
     */
    public void upadateMoredata(List<AddFriendModel> mList) {

        // A null or empty batch does nothing and triggers no refresh.
        if (!CollectionsWrapper.isEmpty(mList)) {
            if (CollectionsWrapper.isEmpty(this.mList)) {
                this.mList = new ArrayList<AddFriendModel>();
            }

            // Appends into the list object last stored in mList, which may be the caller's own
            // list, then re-applies it through setList so the base list and the view refresh.
            this.mList.addAll(mList);
            setList(this.mList);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = ToolBox.getLayoutInflater().inflate(R.layout.adapter_add_friend_list, null);
            viewHolder.iv_image = (CircleImageView) convertView.findViewById(R.id.iv_image);
            viewHolder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
            viewHolder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            viewHolder.tv_invite = (TextView) convertView.findViewById(R.id.tv_invite);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // position must be below mList's size; this is the list getView indexes, not the base
        // class's.
        AddFriendModel mFriendModel = mList.get(position);
        if (!TextUtils.isEmpty(mFriendModel.getContact_phone())) {
            viewHolder.tv_phone.setText(mFriendModel.getContact_phone());
        } else {
            // Clearing the text keeps a recycled row from showing the previous row's phone; the
            // name is handled the same way.
            viewHolder.tv_phone.setText("");
        }

        if (!TextUtils.isEmpty(mFriendModel.getContact_username())) {
            viewHolder.tv_user_name.setText(mFriendModel.getContact_username());
        } else {
            viewHolder.tv_user_name.setText("");
        }

        // "0" shows an enabled invite button tagged with the row position, and "1" shows a
        // disabled label. Any other value leaves the recycled view's look as it was, but not its
        // position.
        viewHolder.tv_invite.setTag(null);
        if (TextUtils.equals(mFriendModel.getIsinvated(), "0")) {
            // Not invited: a fixed 50 by 30 dp button, right-aligned with a 15 dp right margin and
            // 5 dp below the avatar's top.
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ToolBox.dip2px(50), ToolBox.dip2px(30));
            layoutParams.rightMargin = ToolBox.dip2px(15);
            layoutParams.topMargin = ToolBox.dip2px(5);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.iv_image);

            viewHolder.tv_invite.setLayoutParams(layoutParams);
            viewHolder.tv_invite.setGravity(Gravity.CENTER);
            viewHolder.tv_invite.setBackgroundResource(R.drawable.rectangle_corners_68b1ff_a400f_selector);
            viewHolder.tv_invite.setTextColor(ToolBox.getColor(R.color.white));
            viewHolder.tv_invite.setText(ToolBox.getString(R.string.yao_qing));
            viewHolder.tv_invite.setEnabled(true);
            viewHolder.tv_invite.setOnClickListener(this);
            viewHolder.tv_invite.setTag(position);
        } else if (TextUtils.equals(mFriendModel.getIsinvated(), "1")) {
            // Invited: the same alignment but sized to its text, a grey right-aligned label on
            // white that can't be clicked.
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = ToolBox.dip2px(15);
            layoutParams.topMargin = ToolBox.dip2px(5);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.iv_image);

            viewHolder.tv_invite.setLayoutParams(layoutParams);
            viewHolder.tv_invite.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            viewHolder.tv_invite.setBackgroundResource(R.color.white);
            viewHolder.tv_invite.setTextColor(ToolBox.getColor(R.color.grey_A9A9A9));
            viewHolder.tv_invite.setText(ToolBox.getString(R.string.yi_yao_qing));
            viewHolder.tv_invite.setEnabled(false);
        }

        return convertView;
    }

    @Override
    public void onClick(View view) {

        Object mViewObject = view.getTag();
        Integer mID;
        // Only an Integer tag counts; the null tag set on rows that aren't invitable makes the tap
        // return without a Message.
        if (mViewObject instanceof Integer) {
            mID = (Integer) mViewObject;
        } else {
            return;
        }

        if (mID == null) {
            return;
        }

        switch (view.getId()) {

            // 邀请
            case R.id.tv_invite:

                // Only obj is set, to the boxed row position, and what stays 0; the handler must
                // map that position back to the row's model itself.
                Message mMessage = new Message();
                mMessage.obj = mID;
                mHandler.sendMessage(mMessage);

                break;
        }
    }

    class ViewHolder {
        TextView tv_user_name, tv_phone, tv_invite;
        CircleImageView iv_image;
    }

}
