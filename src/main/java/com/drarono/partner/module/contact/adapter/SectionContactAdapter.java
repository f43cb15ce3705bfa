/*
 * Renders FriendModel contacts grouped into sections, with section headers and contact rows
 * sharing one inflated layout. getItemView and getSectionHeaderView each reuse or create an
 * ItemHolder stored under TAG_ITEM_HOLDER. Each then shows one half of the layout and hides the
 * other, so a recycled view can switch between header and contact row. The base class supplies the
 * item lookup by section and position, the section titles and last-in-section detection.
 */
package com.drarono.partner.module.contact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarono.partner.R;
import com.drarono.partner.adapter.SectionedGroupableBaseAdapter;
import com.drarono.partner.db.model.FriendModel;
import com.drarono.partner.tool.ToolBox;
import com.drarono.partner.tool.imageloader.EasyImageLoader;
import com.drarono.partner.widget.CircleImageView;

public class SectionContactAdapter extends SectionedGroupableBaseAdapter<FriendModel> {

    private static final String TAG = SectionContactAdapter.class.getSimpleName();

    public static boolean mOnResume = false;

    public boolean mIsShowAd = false;
    public boolean mIsFrist = false;

    /**
     * Keys for View.setTag(int, Object), which only accepts application resource ids.
     */
    private static final int TAG_SECTION_HEADER = R.id.car_type_listview_header;
    private static final int TAG_ITEM_HOLDER = R.id.car_type_listview_common_item;

    private boolean mShowHotMaster = true;

    public SectionContactAdapter(Context context) {
        super(context);
    }

    public void showAdCar(boolean adCarChange) {
        this.mIsShowAd = adCarChange;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ItemHolder holder;
        // A null convertView, or one without a holder under this key, gets a fresh inflate.
        // Otherwise the holder is reused, whether the view last showed a header or a contact.
        if (view == null || view.getTag(TAG_ITEM_HOLDER) == null) {
            holder = new ItemHolder();
            view = holder.initViewHolder();
            view.setTag(TAG_ITEM_HOLDER, holder);
        } else {
            holder = (ItemHolder) view.getTag(TAG_ITEM_HOLDER);
        }

        FriendModel currentItem = getItem(section, position);
        // When the base class returns no item, the view is returned as it was, without resetting
        // visibility or text.
        if (currentItem != null) {

            // Both halves are set on every bind, because the same view may have been a header last
            // time.
            holder.mHeaderParent.setVisibility(View.GONE);
            holder.mAllItem.setVisibility(View.VISIBLE);
            holder.mUserNameTextView.setText(currentItem.getName());
            // Make name wins over brand name. The vertical separator is GONE only when both are
            // empty.
            if (!TextUtils.isEmpty(currentItem.getMake_name())) {
                holder.mBrandTextView.setText(currentItem.getMake_name());
                holder.mVerticalLine.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(currentItem.getBrand_name())) {
                holder.mBrandTextView.setText(currentItem.getBrand_name());
                holder.mVerticalLine.setVisibility(View.VISIBLE);
            } else {
                holder.mBrandTextView.setText("");
                holder.mVerticalLine.setVisibility(View.GONE);
            }
            // The horizontal divider is hidden under the last contact of each section.
            if (isLastItemPosition(section, position)) {
                holder.mDiverLine.setVisibility(View.GONE);
            } else {
                holder.mDiverLine.setVisibility(View.VISIBLE);
            }
            // An OutOfMemoryError while loading the avatar is caught and printed, so the row is
            // still returned with its text set.
            try {
                EasyImageLoader.getInstance().displayImageAvatar(currentItem.getPhoto(), holder.mImageView);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        return view;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        View view = convertView;
        ItemHolder holder;
        if (view == null || view.getTag(TAG_ITEM_HOLDER) == null) {
            holder = new ItemHolder();
            view = holder.initViewHolder();
            view.setTag(TAG_ITEM_HOLDER, holder);
        } else {
            holder = (ItemHolder) view.getTag(TAG_ITEM_HOLDER);
        }

        // The contact half is hidden and the header half shown, undoing whatever a reused contact
        // row left visible.
        holder.mAllItem.setVisibility(View.GONE);
        holder.mHeaderParent.setVisibility(View.VISIBLE);
        String sectionsBelong = mSectionsName[section];
        // The header text is this section's title from getSections(), indexed by the same section
        // number.
        String head = getSections()[section];
        // Headers never draw the divider, even if the recycled view came from a contact row that
        // showed it.
        holder.mDiverLine.setVisibility(View.GONE);
        holder.mHeaderParent.setVisibility(View.VISIBLE);
        holder.mHeaderTextView.setText(head);
        return view;
    }

    /**
     * Holds the child views of adapter_contact_list for both the header half and the contact half.
     * Its fields start null until initViewHolder runs.
     */
    static class ItemHolder {

        public View mHeaderParent;
        public TextView mHeaderTextView;

        public CircleImageView mImageView;
        public TextView mUserNameTextView;
        public TextView mBrandTextView;
        public RelativeLayout mAllItem;
        public TextView mDiverLine;
        public TextView mVerticalLine;
        /**
         * Inflates the layout with a null parent and looks up each child once. The caller stores
         * the holder on the returned view.
         */
        public View initViewHolder() {
            View view = ToolBox.getLayoutInflater().inflate(R.layout.adapter_contact_list, null);
            mHeaderParent = view.findViewById(R.id.header_parent);
            mHeaderTextView = (TextView) view.findViewById(R.id.header_text);
            mUserNameTextView = (TextView) view.findViewById(R.id.tv_user_name);
            mBrandTextView = (TextView) view.findViewById(R.id.tv_brand);
            mVerticalLine =(TextView)view.findViewById(R.id.tv_line_vertical);
            mImageView = (CircleImageView) view.findViewById(R.id.iv_image);
            mAllItem = (RelativeLayout) view.findViewById(R.id.car_item_allitem);
            mDiverLine = (TextView) view.findViewById(R.id.line_horiztal);
            return view;
        }
    }

}
