/*
 * Turns a list of AlbumInfo entries into album rows, each with a cover image, a name, a picture
 * count and a marker on the selected row. getView inflates a row or reuses one, keeps its child
 * views in a ViewHolder stored in the view tag, fills in the text and calls loadImage for the
 * cover. The selected index is held in mPosition and changed through setSelectItem or setList,
 * which both call notifyDataSetChanged so every visible row rebinds against it.
 */
package com.drarono.partner.module.user.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.drarono.partner.R;
import com.drarono.partner.adapter.ArrayListAdapter;
import com.drarono.partner.model.AlbumInfo;
import com.drarono.partner.tool.imageloader.EasyImageLoader;

import java.util.List;

public class GalleryListAdapter extends ArrayListAdapter<AlbumInfo>
{


    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holderView;
        // A recycled row already carries its ViewHolder in its tag, so inflation and the
        // findViewById lookups happen only for new rows.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.adpater_gallery_list_item, null);
            holderView = ViewHolder.create(convertView);
            convertView.setTag(holderView);
        } else {
            holderView = (ViewHolder)convertView.getTag();
        }
        AlbumInfo item = getItem(position);
        
        loadImage(holderView, item);
        holderView.mTvGalleryName.setText(item.getDisplayName());
        // Adding an empty string turns the count into text; passing the int on its own would make
        // setText treat it as a string resource id.
        holderView.mTvGallerySum.setText(item.getPicturecount() + "");

        // Both branches set the text selection and the marker visibility, because a recycled row
        // may still show the state of the row it last displayed.
        if (mPosition == position){
            holderView.mTvGalleryName.setSelected(true);
            holderView.mIvSelected.setVisibility(View.VISIBLE);
        } else {
            holderView.mTvGalleryName.setSelected(false);
            holderView.mIvSelected.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Starts at 0, so the first album is marked until another index is chosen; an index with no
     * matching row leaves every row unmarked.
     */
    private int mPosition = 0;

    public void setSelectItem(int position){
        mPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Stores the new index before swapping in the list; the final notifyDataSetChanged redraws the
     * rows against both at once.
     */
    public void setList(int position, List<AlbumInfo> list){
        setSelectItem(position);
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Uses the thumbnail path when it is non-empty and the full path otherwise. If that load
     * fails, the listener loads the full path once more into the same view, with no listener, so a
     * second failure starts no further attempt.
     */
    public void loadImage(final ViewHolder holderView, final AlbumInfo item) {
        String path;
        if (!TextUtils.isEmpty(item.getThumPath())) {
            path = item.getThumPath();
        } else {
            path = item.getPath();
        }

        EasyImageLoader.getInstance()
                .displayImageLocal(
                        path,
                        holderView.mIvPhoto,
                        new EasyImageLoader.EasySimpleImageLoadingListener() {
                            @Override
                            public void onLoadingFailed(String imageUri, View view,
                                                        FailReason failReason) {
                                super.onLoadingFailed(imageUri, view, failReason);
                                EasyImageLoader.getInstance().displayImageLocal(
                                        item.getPath(), holderView.mIvPhoto);
                            }
                        });
    }

    private static class ViewHolder {
        public final ImageView mIvPhoto;
        public final ImageView mIvSelected;

        public final TextView mTvGalleryName;
        public final TextView mTvGallerySum;
        public final RelativeLayout mRelativeLayout;

        private ViewHolder(ImageView ivPhoto, TextView tvGalleryName,
                            TextView tvGallerySum, ImageView ivSelected,
                            RelativeLayout relativeLayout) {
            mIvPhoto = ivPhoto;
            mTvGalleryName = tvGalleryName;
            mIvSelected = ivSelected;
            mRelativeLayout = relativeLayout;
            mTvGallerySum = tvGallerySum;
        }

        public static ViewHolder create(View rootView) {
            final ImageView mIvPhoto = (ImageView) rootView.findViewById(R.id.iv_photo);
            final ImageView mIvSelected = (ImageView) rootView.findViewById(R.id.ivSelected);
            final TextView mTvGalleryName = (TextView) rootView.findViewById(R.id.tv_gallery_name);
            final TextView mTvGallerySum = (TextView) rootView.findViewById(R.id.tv_gallery_sum);
            final RelativeLayout mRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.relativeLayout);

            return new ViewHolder(mIvPhoto, mTvGalleryName, mTvGallerySum,
                    mIvSelected, mRelativeLayout);
        }
    }
}
