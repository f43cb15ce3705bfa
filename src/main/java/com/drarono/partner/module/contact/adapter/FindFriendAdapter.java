/*
 * Binds friend-discovery rows from FindFriendModel items, and turns taps on a row's status button
 * into Handler messages. Each row shows an avatar, a name, a make or brand label and a status
 * control. getView fills a recycled row through ViewHolder. setAddView then restyles tv_add from
 * the item's status string; for the two clickable statuses it tags the button with the row
 * position and makes this adapter its listener. onClick reads that tag back and sends the position
 * to the Handler given at construction. upadateMoredata appends a page and goes through setList,
 * which redraws the list.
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
import com.drarono.partner.model.FindFriendModel;
import com.drarono.partner.tool.CollectionsWrapper;
import com.drarono.partner.tool.ToolBox;
import com.drarono.partner.tool.imageloader.EasyImageLoader;
import com.drarono.partner.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts both as the list adapter and as the click listener for every row's tv_add, so one onClick
 * serves all rows.
 */
public class FindFriendAdapter extends ArrayListAdapter<FindFriendModel> implements View.OnClickListener {

    private Context mContext;
    private Handler mHandler;

    public FindFriendAdapter(Context mContext, Handler handler) {
        this.mContext = mContext;
        this.mHandler = handler;
    }

    /**
     * Calls notifyDataSetChanged after the base class stores the list, so the ListView re-queries
     * the count and rebinds the visible rows.
     */
    @Override
    public void setList(List<FindFriendModel> l) {
        super.setList(l);
        this.notifyDataSetChanged();
    }

    /**
     * Appends a page of items to the current list. A null or empty page leaves both the list and
     * the display untouched. Example: 20 rows shown plus a page of 10 gives 30 rows, and setList
     * then redraws them.
     */
    public void upadateMoredata(List<FindFriendModel> items) {

        if (!CollectionsWrapper.isEmpty(items)) {
            // A null or empty current list is swapped for a new ArrayList before appending.
            if (CollectionsWrapper.isEmpty(mList)) {
                mList = new ArrayList<FindFriendModel>();
            }
            // Items are appended exactly as given, with no duplicate check, so an item repeated
            // across pages shows twice.
            mList.addAll(items);
            setList(mList);
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A recycled row keeps its ViewHolder in the view tag. A new row is inflated with a null
        // parent, so layout attributes on the XML root are not resolved against the list.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = ToolBox.getLayoutInflater().inflate(R.layout.adapter_find_friend_list, null);
            vh.iv_image = (CircleImageView) convertView.findViewById(R.id.iv_image);
            vh.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
            vh.tv_brand = (TextView) convertView.findViewById(R.id.tv_brand);
            vh.tv_add = (TextView) convertView.findViewById(R.id.tv_add);
            vh.tv_line_vertical = (TextView) convertView.findViewById(R.id.tv_line_vertical);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Each text field is written on every bind, with empty text as the fallback, so a recycled
        // row never keeps the previous row's name or brand.
        FindFriendModel model = mList.get(position);
        // Make name wins over brand name, and the vertical separator shows only when one of them
        // is printed. Example: make empty and brand set gives the brand with the separator; both
        // empty gives a blank label with the separator GONE.
        if (!TextUtils.isEmpty(model.getMake_name())) {
            vh.tv_brand.setText(model.getMake_name());
            vh.tv_line_vertical.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(model.getBrand_name())) {
            vh.tv_brand.setText(model.getBrand_name());
            vh.tv_line_vertical.setVisibility(View.VISIBLE);
        } else {
            vh.tv_brand.setText("");
            vh.tv_line_vertical.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(model.getName())) {
            vh.tv_user_name.setText(model.getName());
        } else {
            vh.tv_user_name.setText("");
        }
        // The position is passed so the clickable states can tag the button with it, and onClick
        // later reports that value.
        setAddView(model, vh, position);
        EasyImageLoader.getInstance().displayImageAvatar(model.getPhoto(), vh.iv_image);
        return convertView;
    }

    @Override
    public void onClick(View v) {

        Object tag = v.getTag();
        // Only views that setAddView tagged with an Integer react. Rows styled as wait or isfriend
        // have a null tag, so they send nothing.
        if (tag instanceof Integer) {
            Integer position = (Integer) tag;
            if (null != position) {
                Message msgData = null;
                switch (v.getId()) {
                    case R.id.tv_add:
                        // The Message has what left at 0 and obj holding the Integer position.
                        // Nothing in it tells accept from add, only which row was tapped.
                        msgData = new Message();
                        msgData.obj = position;
                        mHandler.sendMessage(msgData);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 四种状态，取之model中的status字段
     * "isinvited"接受 按钮状态
     * "isfriend"已经添加成好友
     * "add"    添加 按钮状态
     * "wait"    等待验证
     *
     * @param model
     * @param vh
     */
    private void setAddView(FindFriendModel model, ViewHolder vh, int position) {

        // Status picks one of four looks. "wait" and "isfriend" show grey text sized to its
        // content and disabled. "isinvited" and "add" show a clickable 50 x 30 dp button. All four
        // use a 15 dp right margin and a 5 dp top margin, aligned to the top of the avatar. A row
        // without a status, reusing a clickable row's view, loses that row's position.
        vh.tv_add.setTag(null);
        // A non-empty status that matches no branch leaves layoutParams null. The recycled view
        // then keeps its previous text, style and enabled state, but its tag is null.
        if (!TextUtils.isEmpty(model.getStatus())) {
            RelativeLayout.LayoutParams layoutParams = null;
            if (TextUtils.equals(model.getStatus(), "wait")) {
                //  等待验证
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = ToolBox.dip2px(15);
                layoutParams.topMargin = ToolBox.dip2px(5);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.iv_image);

                vh.tv_add.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                vh.tv_add.setBackgroundResource(R.color.white);
                vh.tv_add.setTextColor(ToolBox.getColor(R.color.grey_A9A9A9));
                vh.tv_add.setText(ToolBox.getString(R.string.deng_dai_yan_zheng));
                vh.tv_add.setEnabled(false);

            } else if (TextUtils.equals(model.getStatus(), "isinvited")) {
                // The fixed 50 x 30 dp size, converted to pixels by dip2px, gives the accept and
                // add buttons the same box whatever their text length.
                layoutParams = new RelativeLayout.LayoutParams(ToolBox.dip2px(50), ToolBox.dip2px(30));
                layoutParams.rightMargin = ToolBox.dip2px(15);
                layoutParams.topMargin = ToolBox.dip2px(5);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.iv_image);

                vh.tv_add.setGravity(Gravity.CENTER);
                vh.tv_add.setBackgroundResource(R.drawable.rectangle_corners_2467d5_a4d0ff_selector);
                vh.tv_add.setTextColor(ToolBox.getColor(R.color.white));
                vh.tv_add.setText(ToolBox.getString(R.string.jie_shou));
                vh.tv_add.setEnabled(true);
                vh.tv_add.setOnClickListener(this);
                // The tag is written after the reset to null at the top, so only the current row's
                // index reaches onClick.
                vh.tv_add.setTag(position);
            } else if (TextUtils.equals(model.getStatus(), "isfriend")) {
                //  已添加
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = ToolBox.dip2px(15);
                layoutParams.topMargin = ToolBox.dip2px(5);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.iv_image);

                vh.tv_add.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                vh.tv_add.setBackgroundResource(R.color.white);
                vh.tv_add.setTextColor(ToolBox.getColor(R.color.grey_A9A9A9));
                vh.tv_add.setText(ToolBox.getString(R.string.yi_tian_jia));
                vh.tv_add.setEnabled(false);

            } else if (TextUtils.equals(model.getStatus(), "add")) {
                //  未添加，可以加好友状态
                layoutParams = new RelativeLayout.LayoutParams(ToolBox.dip2px(50), ToolBox.dip2px(30));
                layoutParams.rightMargin = ToolBox.dip2px(15);
                layoutParams.topMargin = ToolBox.dip2px(5);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.iv_image);

                vh.tv_add.setGravity(Gravity.CENTER);
                vh.tv_add.setBackgroundResource(R.drawable.rectangle_corners_f6f6f6_eaeaec_selector);
                vh.tv_add.setTextColor(ToolBox.getColor(R.color.grey_707070));
                vh.tv_add.setText(ToolBox.getString(R.string.tian_jia));
                vh.tv_add.setEnabled(true);
                vh.tv_add.setOnClickListener(this);
                vh.tv_add.setTag(position);
            }
            // New params are built on each bind rather than edited in place, so each status fully
            // replaces the previous size and alignment rules.
            if (layoutParams != null) {
                vh.tv_add.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Caches one row's child views in the row's tag, so findViewById runs once per inflated row
     * rather than on every bind.
     */
    class ViewHolder {
        CircleImageView iv_image;
        TextView tv_user_name;
        TextView tv_brand;
        TextView tv_add;
        TextView tv_line_vertical;
    }

}
