/*
 * Binds nearby-peer rows and keeps paged results free of repeated saler ids. Each row shows an
 * avatar, a name, distance text, a make or brand label and a status control. mIds holds every
 * listed saler id as a string and is rebuilt by setList from the whole list. upadateMoredata
 * strips incoming items whose id is already present, then appends the rest. getView fills a
 * recycled row, and setAddView styles tv_add by status, tagging clickable buttons with their
 * position; onClick turns a tap on such a button into a Handler message carrying that position.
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
import com.drarono.partner.model.NearByPeerModel;
import com.drarono.partner.tool.CollectionsWrapper;
import com.drarono.partner.tool.ToolBox;
import com.drarono.partner.tool.imageloader.EasyImageLoader;
import com.drarono.partner.widget.CircleImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class NearByPeerAdapter extends ArrayListAdapter<NearByPeerModel> implements View.OnClickListener {

    private Context mContext;
    /**
     * This field hides the inherited mList. getView and upadateMoredata read this field, and
     * setList assigns both.
     */
    private List<NearByPeerModel> mList;
    private Handler mHandler;
    /**
     * Membership in this set is the duplicate test used by distianceData. Ids are compared as
     * strings built by concatenation with "".
     */
    private HashSet<String> mIds ;

    /**
     * A null or empty list is replaced by a new ArrayList, so getView and upadateMoredata can use
     * mList without a null check. A non-empty list is kept by reference, and its ids seed mIds.
     */
    public NearByPeerAdapter(Context context, List<NearByPeerModel> list, Handler handler) {
        this.mContext = context;
        this.mIds = new HashSet<>();
        this.mList = CollectionsWrapper.isEmpty(list) ? new ArrayList<NearByPeerModel>() : list;
        for (NearByPeerModel informationModel : this.mList) {
            mIds.add(informationModel.getSaler_id() + "");
        }
        this.mHandler = handler;
    }

    /**
     * Removes in place from the given list every item whose saler id is already in mIds, and
     * records the ids of the items it keeps. HashSet.add returns false for an id already present,
     * so a duplicate inside the same batch is also dropped after its first occurrence. Example:
     * mIds {"1","2"} and batch ids [2,3,3] leave the batch as [3] and mIds as {"1","2","3"}. The
     * list must support Iterator.remove; a fixed-size list such as Arrays.asList throws
     * UnsupportedOperationException.
     */
    private void distianceData(List<NearByPeerModel> mListtemp) {

        Iterator<NearByPeerModel> iterator = mListtemp.iterator();
        while (iterator.hasNext()) {
            NearByPeerModel next = iterator.next();
            if (!mIds.add(next.getSaler_id() + "")) {
                iterator.remove();
            }
        }

    }

    /**
     * Stores the list both in the base class and in the hiding field, then rebuilds mIds from
     * scratch. The duplicate filter therefore matches exactly the rows now held.
     */
    @Override
    public void setList(List<NearByPeerModel> l) {
        super.setList(l);
        mList = l;
        // Clearing before refilling drops the ids of rows that are no longer in the list. After a
        // full replacement, those ids can be appended again.
        mIds.clear();
        if (!CollectionsWrapper.isEmpty(l)) {
            for(NearByPeerModel informationModel : l){
                mIds.add(informationModel.getSaler_id() + "");
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Appends a page after removing the ids already listed; a null or empty page does nothing.
     * Example: rows with ids 1..20 and a page with ids 18..25 append 21..25, giving 25 rows. The
     * page list passed in is shortened in place.
     */
    public void upadateMoredata(List<NearByPeerModel> items) {

        if (!CollectionsWrapper.isEmpty(items)) {
            if (CollectionsWrapper.isEmpty(mList)) {
                mList = new ArrayList<NearByPeerModel>();
            }
            // Filtering runs before addAll, so only ids new to mIds reach the list.
            distianceData(items);
            mList.addAll(items);
            // Passes the grown list back through setList, which hands it to the base class,
            // rebuilds mIds to the same set and redraws.
            setList(mList);
        }

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A recycled row keeps its ViewHolder in the view tag. A new row is inflated with a null
        // parent and its child views are looked up once.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = ToolBox.getLayoutInflater().inflate(R.layout.adapter_nearby_peer_item, null);
            vh.iv_image = (CircleImageView) convertView.findViewById(R.id.iv_image);
            vh.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
            vh.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
            vh.tv_add = (TextView) convertView.findViewById(R.id.tv_add);
            vh.tv_sales_consultant = (TextView) convertView.findViewById(R.id.tv_sales_consultant);
            vh.tv_line_vertical=(TextView)convertView.findViewById(R.id.tv_line_vertical);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Every visible field is rewritten on each bind, with empty-text fallbacks, so a recycled
        // row shows none of the previous row's data.
        NearByPeerModel model = mList.get(position);
        if (!TextUtils.isEmpty(model.getDistance())) {
            // ToolBox.getDistance turns the raw distance string into the label text. An empty
            // distance leaves the label blank.
            vh.tv_distance.setText(ToolBox.getDistance(model.getDistance()));
        } else {
            vh.tv_distance.setText("");
        }
        if (!TextUtils.isEmpty(model.getName())) {
            vh.tv_user_name.setText(model.getName());
        } else {
            vh.tv_user_name.setText("");
        }
        // Make name wins over brand name. The vertical separator is GONE only when both are empty.
        if (!TextUtils.isEmpty(model.getMake_name())) {
            vh.tv_sales_consultant.setText(model.getMake_name());
            vh.tv_line_vertical.setVisibility(View.VISIBLE);
        }else if (!TextUtils.isEmpty(model.getBrand_name())) {
            vh.tv_sales_consultant.setText(model.getBrand_name());
            vh.tv_line_vertical.setVisibility(View.VISIBLE);
        } else{
            vh.tv_sales_consultant.setText("");
            vh.tv_line_vertical.setVisibility(View.GONE);
        }
        EasyImageLoader.getInstance().displayImageAvatar(model.getPhoto(), vh.iv_image);
        // The position is passed so the clickable states can tag tv_add with it for onClick.
        setAddView(model, vh, position);
        return convertView;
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
    private void setAddView(NearByPeerModel model, ViewHolder vh, int position) {

        // Same four statuses as the find-friend rows. "wait" and "isfriend" are disabled grey
        // text; "isinvited" and "add" are a clickable 50 x 30 dp button tagged with the position.
        // A row without a status, reusing a clickable row's view, loses that row's position.
        vh.tv_add.setTag(null);
        // A non-empty status that matches no branch leaves layoutParams null. The recycled view
        // then keeps its previous look and enabled state, with a null tag.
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
                // A fixed 50 x 30 dp box, converted by dip2px, keeps the accept and add buttons
                // the same size.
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
                // The tag is written after the reset to null, so onClick receives only this row's
                // index.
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
            // New params are built on each bind, so each status fully replaces the previous size
            // and alignment rules.
            if (layoutParams != null) {
                vh.tv_add.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onClick(View v) {

        Object tag = v.getTag();
        // Only Integer tags written by setAddView trigger a message. The wait and isfriend states
        // leave the tag null.
        if (tag instanceof Integer) {
            Integer position = (Integer) tag;
            if (null != position) {
                Message msgData = null;
                switch (v.getId()) {
                    case R.id.tv_add:
                        // The Message carries only the position in obj, with what at 0. Nothing in
                        // it distinguishes accept from add.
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
     * Caches one row's child views in the row's tag.
     */
    class ViewHolder {
        CircleImageView iv_image;
        TextView tv_distance;
        TextView tv_user_name;
        TextView tv_sales_consultant;
        TextView tv_add;
        TextView tv_line_vertical;
    }

}
