/*
 * Renders grouped BrandModel entries for a sectioned list, building both section headers and brand
 * rows from the same adapter_brand layout through ItemHolder.initViewHolder. getItemView shows the
 * row part with the master name and brand logo, while getSectionHeaderView hides that part and
 * shows the header text from getSections(). Both methods tag views under the same key, so a header
 * view can be recycled as a row and the other way round. Each call therefore resets the visibility
 * of both parts. The divider is hidden under the last item of a section and on every header.
 */
package com.drarono.partner.module.register.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarono.partner.R;
import com.drarono.partner.adapter.SectionedGroupableBaseAdapter;
import com.drarono.partner.db.model.BrandModel;
import com.drarono.partner.tool.ToolBox;

/**
 * 分组品牌
 */
public class SectionMasterAdapter extends SectionedGroupableBaseAdapter<BrandModel> {
    private static final String TAG = SectionMasterAdapter.class.getSimpleName();
    public static boolean mOnResume = false;

    /**
     * Tag keys are resource IDs because View.setTag(int, Object) requires an application resource
     * ID as its key.
     */
    private static final int TAG_ITEM_HOLDER = R.id.car_type_listview_common_item;

    private static final int TAG_SECTION_HEADER = R.id.car_type_listview_header;
    public boolean mIsFrist;//!是否是第一个

    public boolean mIsShowAd;//!是否显示的广告

    private boolean mShowHotMaster = true;

    public SectionMasterAdapter(final Context context) {

        super(context);

    }

    public void showAdCar(boolean adCarChange) {

        mIsShowAd = adCarChange;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        ItemHolder holder = null;
        // A view is reused only if it already carries an ItemHolder under TAG_ITEM_HOLDER;
        // otherwise a new layout is inflated and tagged.
        if (convertView != null && convertView.getTag(TAG_ITEM_HOLDER) != null) {
            holder = (ItemHolder) convertView.getTag(TAG_ITEM_HOLDER);
        } else {
            holder = new ItemHolder();
            convertView = holder.initViewHolder();
            convertView.setTag(TAG_ITEM_HOLDER, holder);
        }
        BrandModel currentItem = getItem(section, position);
        if (currentItem != null) {
            // Both parts are set every time because the recycled view may last have been used as a
            // section header.
            holder.mHeaderParent.setVisibility(View.GONE);
            holder.mAllItem.setVisibility(View.VISIBLE);
            holder.mTextView.setText(currentItem.getMaster_name());
            // isLastItemPosition comes from the base class; in a section of three items only the
            // third row hides its divider.
            if(isLastItemPosition(section,position)){// !最后一个没有分割线
                holder.mDiverLine.setVisibility(View.GONE);
            }else{
                holder.mDiverLine.setVisibility(View.VISIBLE);
            }

            // The inherited loadImage is given the model's logo value and the row's image view.
            loadImage(currentItem.getBrand_logo(), holder.mImageView);//!注：图片
        }
        return convertView;
    }

    /**
     * !获取小节名称
     */
    @Override
    public View getSectionHeaderView(final int section, final View convertView, final ViewGroup parent) {
        View view=null;
        ItemHolder holder=null;
        // Headers look for the same ItemHolder tag as rows, which is what lets one view serve
        // either role.
        if(convertView !=null && convertView.getTag(TAG_ITEM_HOLDER)!=null){
            view=convertView;
            holder=(ItemHolder)view.getTag(TAG_ITEM_HOLDER);
        }else{
            holder = new ItemHolder();
            view=holder.initViewHolder();
            view.setTag(TAG_ITEM_HOLDER, holder);
        }
        holder.mAllItem.setVisibility(View.GONE);
        holder.mHeaderParent.setVisibility(View.VISIBLE);
            String skey = mSectionsName[section];
            String head = getSections()[section];
            holder.mDiverLine.setVisibility(View.GONE);//!小节头部不显示分割线
            holder.mHeaderParent.setVisibility(View.VISIBLE);
            // The visible label comes from getSections() for this section.
            holder.mHeaderTextView.setText(head);
        return view;
    }

    static class ItemHolder {

        public View mHeaderParent;
        public TextView mHeaderTextView;
        public TextView mTextView;
        public ImageView mImageView;
        public LinearLayout mAllItem;
        public TextView mDiverLine;

        /**
         * Inflates without a parent through the layout inflater from ToolBox and binds every
         * field, so one holder serves both rows and headers.
         */
        public View initViewHolder() {
            LayoutInflater inflater = ToolBox.getLayoutInflater();
            View convertView = inflater.inflate(R.layout.adapter_brand, null);
            mHeaderParent = convertView.findViewById(R.id.header_parent);
            mHeaderTextView = (TextView) convertView.findViewById(R.id.header_text);
            mTextView = (TextView) convertView.findViewById(R.id.brandname);
            mImageView = (ImageView) convertView.findViewById(R.id.carbrandimage);
            mAllItem = (LinearLayout) convertView.findViewById(R.id.car_item_allitem);
            mDiverLine = (TextView) convertView.findViewById(R.id.line);
            return convertView;
        }
    }

}
