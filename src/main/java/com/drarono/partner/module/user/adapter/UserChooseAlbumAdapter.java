/*
 * Binds a Cursor to grid cells built from adapter_cheyou_gallery_item, each showing one album
 * image. Each cursor row is turned into an AlbumItem through MediaStoreCursorHelper, both while
 * binding and in getItem, so callers get model objects rather than the positioned Cursor. bindView
 * builds a new ViewHolder on every bind, and building one always hides the selection marker.
 */
package com.drarono.partner.module.user.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.ResourceCursorAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.drarono.partner.R;
import com.drarono.partner.model.AlbumItem;
import com.drarono.partner.tool.MediaStoreCursorHelper;
import com.drarono.partner.tool.imageloader.EasyImageLoader;

public class UserChooseAlbumAdapter extends ResourceCursorAdapter {

    public UserChooseAlbumAdapter(Context context, Cursor c) {
        // Flags of 0 register no content observer on the cursor, so the adapter does not update
        // itself when the underlying data changes.
        super(context, R.layout.adapter_cheyou_gallery_item, c, 0);
    }

    /**
     * Only asks attached views to rebind from the current cursor; it does not requery or replace
     * it.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public AlbumItem getItem(int position) {
        Cursor c = (Cursor) super.getItem(position);
        // super.getItem returns the cursor moved to the given position, or null when the adapter
        // holds no valid cursor, and that null is passed on to the caller.
        return c != null ? MediaStoreCursorHelper.getAlbumItem(c) : null;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The holder is rebuilt from the view on each bind rather than read back from the tag, so
        // every reused cell has its selection marker hidden again.
        ViewHolder holderView = ViewHolder.create(view);
        view.setTag(holderView);
        AlbumItem item = MediaStoreCursorHelper.getAlbumItem(cursor);
        loadImage(holderView, item);

    }

    /**
     * Tries the thumbnail path when it is non-empty, otherwise the full path. On failure, the full
     * path is loaded once more with no listener.
     */
    public void loadImage(final ViewHolder holderView, final AlbumItem item) {
        String path;
        if (!TextUtils.isEmpty(item.getThumPath())) {
            path = item.getThumPath();
        } else {
            path = item.getPath();
        }

        EasyImageLoader
                .getInstance()
                .displayImageLocal(
                        path,
                        holderView.mIvImage,
                        new EasyImageLoader.EasySimpleImageLoadingListener() {
                            @Override
                            public void onLoadingFailed(String imageUri, View view,
                                                        FailReason failReason) {
                                super.onLoadingFailed(imageUri, view, failReason);
                                EasyImageLoader.getInstance().displayImageLocal(
                                        item.getPath(), holderView.mIvImage);
                            }
                        });
    }

    public static class ViewHolder {
        public final ImageView mIvSelected;
        public final ImageView mIvImage;
        public final ImageView mIvMengban;

        private ViewHolder(ImageView ivImage, ImageView ivSelected,ImageView ivMengban) {
            mIvImage = ivImage;
            mIvSelected = ivSelected;
            mIvMengban = ivMengban;
        }

        public static ViewHolder create(View rootView) {
            ImageView ivImage = (ImageView) rootView.findViewById(R.id.iv_Image);
            ImageView ivSelected = (ImageView) rootView.findViewById(R.id.iv_selected);
            ImageView ivMengban = (ImageView) rootView.findViewById(R.id.iv_mengban);

            ivSelected.setVisibility(View.GONE);
            return new ViewHolder(ivImage, ivSelected,ivMengban);
        }
    }
}
