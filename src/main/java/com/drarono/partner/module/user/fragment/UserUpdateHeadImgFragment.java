/*
 * Shows photos from the media store in a gallery grid and handles a tap on one of them. A bucket
 * id passed to setAlbumList restarts a cursor loader that filters the photo query to that bucket,
 * newest first. The finished cursor is swapped into the adapter built by getAdapter. On a tap, the
 * value set through setFrom decides whether the photo is opened in the clip screen or returned to
 * the caller as a file path. The loader callbacks use the adapter field directly, so getAdapter
 * must have run before a load finishes.
 */
package com.drarono.partner.module.user.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.drarono.partner.model.AlbumItem;
import com.drarono.partner.module.user.UserHeadImgClipActivity;
import com.drarono.partner.module.user.adapter.UserChooseAlbumAdapter;
import com.drarono.partner.tool.FileUtil;
import com.drarono.partner.tool.MediaStoreCursorHelper;

public class UserUpdateHeadImgFragment extends GalleryBaseFramgent implements LoaderManager.LoaderCallbacks<Cursor>{
    private UserChooseAlbumAdapter mUserChooseAlbumAdapter;
    private int mFrom;

    /**
     * Loader id checked in each loader callback; it is final with a constant initializer, which is
     * what lets it serve as a switch case label.
     */
    public final int LOADER_USER_PHOTOS_EXTERNAL_HEAD = 1;
    public static final String LOADER_PHOTOS_BUCKETS_PARAM_HEAD = "bucket_id";

    public class RequestCode{
        public static final int HEADIMG_CLIP_CAMERA_PHOTO = 1003;
        public static final int HEADIMG_CLIP_LOCAL_PHOTO = 1004;
    }

    public static UserUpdateHeadImgFragment newInstance(){
        UserUpdateHeadImgFragment f = new UserUpdateHeadImgFragment();
        return f;
    }

    /**
     * Uses restartLoader so a new bucket replaces the running query. A null dir leaves the bundle
     * empty, so no bucket filter is applied. When the fragment is not attached, nothing happens,
     * and an IllegalStateException from the loader manager is printed and the load is skipped.
     */
    private void loadBucketId(String dir) {
        if (isAdded()) {
            Bundle args = new Bundle();
            if(dir != null){
                args.putString(LOADER_PHOTOS_BUCKETS_PARAM_HEAD, dir);
            }
            try {
                getLoaderManager().restartLoader(LOADER_USER_PHOTOS_EXTERNAL_HEAD, args, this);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public ListAdapter getAdapter() {
        if(mUserChooseAlbumAdapter == null){
            mUserChooseAlbumAdapter = new UserChooseAlbumAdapter(mActivity, null);
        }
        return mUserChooseAlbumAdapter;
    }


    @Override
    public void getOnItemClickEvent(AdapterView<?> parent, View view,int position, long id) {
        AlbumItem item = (AlbumItem)parent.getAdapter().getItem(position);
        // Only the values 4098 and 4097 act on a tap; any other value, including the default 0
        // when setFrom was never called, ignores it.
        if(mFrom == 4098){
            UserHeadImgClipActivity.openActivityForResult(mActivity, item, null, RequestCode.HEADIMG_CLIP_LOCAL_PHOTO);
        }else if(mFrom == 4097){
            String path = null;
            // A null item still finishes the activity with RESULT_OK, with a null path stored
            // under the result key.
            if (item != null) {
                path = FileUtil.uriToFilePath(Uri.parse(item.getPath()));
            }
            Intent data = new Intent();
            data.putExtra("USER_HEADIMG_CLIP_DATA_RESULT", path);
            mActivity.setResult(mActivity.RESULT_OK, data);
            mActivity.finish();
        }
    }

    @Override
    public void getOnBtnClickEvent(View v) {
    }

    public void setAlbumList(String fileName) {
        initAdpater(fileName);
    }

    private void initAdpater(String dir){
        loadBucketId(dir);
    }

    @Override
    public int getBottomVisible() {
        return View.GONE;
    }

    public void setFrom(int from){
        mFrom = from;
    }

    // 获取手机所有照片信息
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader cursorLoader = null;
        String selection = null;
        String[] selectionArgs = null;
        switch (id) {
            case LOADER_USER_PHOTOS_EXTERNAL_HEAD:
                // With no bucket id, the selection and its arguments stay null, so the whole
                // content URI is queried.
                if (args != null && args.containsKey(LOADER_PHOTOS_BUCKETS_PARAM_HEAD)) {
                    selection = "bucket_id = ?";
                    selectionArgs = new String[] { args.getString(LOADER_PHOTOS_BUCKETS_PARAM_HEAD) };
                }
                cursorLoader = new CursorLoader(mActivity, MediaStoreCursorHelper.MEDIA_STORE_CONTENT_URI,
                        MediaStoreCursorHelper.PHOTOS_PROJECTION, selection, selectionArgs,
                        "date_added desc");
                break;
        }
        // Any other id falls through and returns a null loader.
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case LOADER_USER_PHOTOS_EXTERNAL_HEAD:
                mUserChooseAlbumAdapter.swapCursor(data);
                // Scrolls back to the first cell so a newly chosen bucket starts at its newest
                // photo.
                mGvGallery.setSelection(0);
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        switch (loader.getId()) {
            case LOADER_USER_PHOTOS_EXTERNAL_HEAD:
                // Drops the adapter's reference to the old cursor once the loader resets it.
                mUserChooseAlbumAdapter.swapCursor(null);
                break;
        }
    }

}
