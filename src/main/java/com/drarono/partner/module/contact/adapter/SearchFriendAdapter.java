/*
 * Shows friend search results as read-only rows with an avatar, a name and a make or brand label,
 * reusing the find-friend row layout. setList stores the list and redraws. upadateMoredata appends
 * a non-empty page without duplicate filtering, then goes through setList. The status button from
 * the shared layout is hidden on every bind, and no click handling is attached.
 */
package com.drarono.partner.module.contact.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarono.partner.R;
import com.drarono.partner.adapter.ArrayListAdapter;
import com.drarono.partner.db.model.FriendModel;
import com.drarono.partner.tool.CollectionsWrapper;
import com.drarono.partner.tool.ToolBox;
import com.drarono.partner.tool.imageloader.EasyImageLoader;
import com.drarono.partner.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SearchFriendAdapter extends ArrayListAdapter<FriendModel> {

    private Context mContext;
    private Handler mHandler;

    public SearchFriendAdapter(Context mContext, Handler handler) {
        this.mContext = mContext;
        this.mHandler = handler;
    }

    @Override
    public void setList(List<FriendModel> l) {
        super.setList(l);
        this.notifyDataSetChanged();
    }

    /**
     * Appends a page as given; a null or empty page changes nothing. A null or empty current list
     * is first replaced by a new ArrayList.
     */
    public void upadateMoredata(List<FriendModel> items) {

        if (!CollectionsWrapper.isEmpty(items)) {
            if (CollectionsWrapper.isEmpty(mList)) {
                mList = new ArrayList<FriendModel>();
            }
            mList.addAll(items);
            setList(mList);
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            // This is the same layout the find-friend rows use, so it includes tv_add, which is
            // hidden below.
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
        FriendModel model = mList.get(position);
        // Set to GONE on every bind rather than only at inflation, so no search row shows the
        // status control.
        vh.tv_add.setVisibility(View.GONE);
        // Make name wins over brand name. The separator is GONE only when both are empty, with the
        // label cleared.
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
        EasyImageLoader.getInstance().displayImageAvatar(model.getPhoto(), vh.iv_image);
        return convertView;
    }

    class ViewHolder {
        CircleImageView iv_image;
        TextView tv_user_name;
        TextView tv_brand;
        TextView tv_add;
        TextView tv_line_vertical;
    }

}
