/*
 * Lets the user pick a photo album and passes a clipped image path back to the caller. On creation
 * it reads the launch mode from the intent, embeds UserUpdateHeadImgFragment with that mode, and
 * loads album buckets from the media store on a background task. When the albums arrive, the first
 * one is named in the title and its bucket id goes to the fragment. Tapping the title, the overlay
 * or back toggles a dropdown of albums, and picking one switches the fragment to that bucket. A
 * RESULT_OK for request 1004 with a non-empty path is forwarded to the caller, and the activity
 * finishes.
 */
package com.drarono.partner.module.user;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarono.partner.R;
import com.drarono.partner.base.BaseFragment;
import com.drarono.partner.base.WipeableBaseActivity;
import com.drarono.partner.base.view.TitleView;
import com.drarono.partner.model.AlbumInfo;
import com.drarono.partner.module.user.adapter.GalleryListAdapter;
import com.drarono.partner.module.user.fragment.UserUpdateHeadImgFragment;
import com.drarono.partner.thread.BackgroundJobAsynTask;
import com.drarono.partner.tool.CollectionsWrapper;
import com.drarono.partner.tool.MediaStoreCursorHelper;

import java.util.ArrayList;

/**
 * 更换头像
 */
public class UserUpdateHeadImgActivity extends WipeableBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

    public static final String TAG = UserUpdateHeadImgActivity.class.getSimpleName();

    public static final String CAMERA = "Camera";
    public static final int CAMERA_POSITION = 0;

    /**
     * 启动页面的String常量
     */
    public static final String FROM = "from";

    /**
     * Values for the FROM extra; initData falls back to FROM_UPLOAD_HEADIMAGE when the extra is
     * absent.
     */
    public static final int FROM_UPLOAD_HEADIMAGE = 0x1002;   //从更换头像而来
    public static final int FROM_UPLOAD_IDENTITYIMAGE = 0x1001; //上传身份图

    private TitleView mTitleView;
    private ListView mLvGalleryList;
    private TextView mCenterTxt;
    private FrameLayout mFlGalleryList;
    private FrameLayout mFlContainer;
    private TextView mTvEmpty;

    private UserUpdateHeadImgFragment mUserUpdateHeadImgFragment;
    private GalleryListAdapter mGalleryListAdapter;
    private ArrayList<AlbumInfo> mAlbumInfoList = new ArrayList<>();
    /**
     * Set in initData and handed to the fragment in initView, so it must be read before initView
     * runs.
     */
    public int mFrom;


    /**
     * Puts no FROM extra, so the screen opens in FROM_UPLOAD_HEADIMAGE mode.
     */
    public static void openActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, UserUpdateHeadImgActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
    /**
     * The request goes through the fragment, so the result returns to that fragment's
     * onActivityResult rather than to its activity's.
     */
    public static void openActivityForResult(BaseFragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), UserUpdateHeadImgActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 以上传身份图方式启动（始终使用 FROM_UPLOAD_IDENTITYIMAGE）
     * @param activity
     * @param requestCode
     * @param from  未使用
     */
    public static void openActivityForResult(Activity activity,int requestCode,int from){
        Intent intent = new Intent(activity, UserUpdateHeadImgActivity.class);
        intent.putExtra(FROM,FROM_UPLOAD_IDENTITYIMAGE);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_user_update_headimg);
        // Order matters: initView passes mFrom to the fragment, so initData must run first or the
        // fragment would get 0.
        initData();
        initView();
    }

    private void initData() {
        mFrom = getIntent().getIntExtra(FROM, FROM_UPLOAD_HEADIMAGE);
    }

    private void initView() {
        mTitleView = (TitleView) findViewById(R.id.title_view);
        mTitleView.setLayoutFlag(TitleView.LEFT_TXT_BTN | TitleView.CENTER_TITLE);
        mTitleView.setCenterTitieText(R.string.xiang_ce);
        mTitleView.setLeftTxtBtnText(R.string.qu_xiao);
        mCenterTxt = mTitleView.getCenterTextViewLayout();
        mCenterTxt.setCompoundDrawablePadding(getResources()
                .getDimensionPixelSize(R.dimen.margin_5dp));
        mTitleView.setCenterTitleClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dropdown opens only once albums have loaded; with an empty result,
                // showEmptyView also disables the title click.
                if (!CollectionsWrapper.isEmpty(mAlbumInfoList)) {
                    showGalleryListView();
                }
            }
        });
        // This text view serves both as the loading spinner holder and as the empty message.
        View emptyView = findViewById(R.id.tv_emoji_history);
        mTvEmpty = (TextView) emptyView;
        mFlContainer = (FrameLayout) findViewById(R.id.fragment_container);
        mLvGalleryList = (ListView) findViewById(R.id.lv_gallry_list);
        mLvGalleryList.setOnItemClickListener(this);

        mFlGalleryList = (FrameLayout) findViewById(R.id.fl_gallry_list);
        mFlGalleryList.setOnClickListener(this);
        mUserUpdateHeadImgFragment = UserUpdateHeadImgFragment.newInstance();
        mUserUpdateHeadImgFragment.setFrom(mFrom);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // commitAllowingStateLoss avoids the IllegalStateException that commit throws if state has
        // already been saved.
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_container,mUserUpdateHeadImgFragment)
                .commitAllowingStateLoss();
        // Started after the fragment exists because onPostExecute calls setAlbumList on it.
        getAsyncAlbumInfoList();

    }



    /**
     * Each call flips the dropdown: if shown, it is hidden with a down arrow beside the title;
     * otherwise it is shown with an up arrow.
     */
    private void showGalleryListView(){
        if(mFlGalleryList.isShown()){
            mFlGalleryList.setVisibility(View.GONE);
            mCenterTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_down_nor, 0);
        }else{
            mFlGalleryList.setVisibility(View.VISIBLE);
            mCenterTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_up_nor, 0);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter is non-null here because list rows exist only after initGalleryListAdapter
        // has set it.
        mGalleryListAdapter.setSelectItem(position);
        AlbumInfo albumInfo  = (AlbumInfo) parent.getAdapter().getItem(position);
        mCenterTxt.setText(albumInfo.getDisplayName());
        mUserUpdateHeadImgFragment.setAlbumList(albumInfo.bucketId);
        // Closes the dropdown after a pick, since it was open for the tap to happen.
        showGalleryListView();
    }

    private void getAsyncAlbumInfoList() {
        new BackgroundJobAsynTask<Void, Void, ArrayList<AlbumInfo>>() {
            @Override
            public void onPreExecute() {
                // The spinner stays on the empty view until onPostExecute either hides that view
                // or clears its drawable.
                AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.anim.wheel);
                mTvEmpty.setText("");
                mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(null, animationDrawable, null, null);
                mTvEmpty.setVisibility(View.VISIBLE);
                animationDrawable.start();
            }

            @Override
            public ArrayList<AlbumInfo> doInBackground(Void... params) {
                Cursor cursor = MediaStoreCursorHelper.openPhotosCursor(UserUpdateHeadImgActivity.this, MediaStoreCursorHelper.MEDIA_STORE_CONTENT_URI);
                ArrayList<AlbumInfo> albumInfoList = new ArrayList<>();
                if (cursor != null) {
                    // The buckets are written into a local list, which onPostExecute hands to
                    // mAlbumInfoList on the UI thread. A null cursor leaves the list empty, which
                    // leads to the empty view.
                    MediaStoreCursorHelper.photosCursorToBucketList(cursor, albumInfoList);
                    MediaStoreCursorHelper.getCameraFirst(albumInfoList);
                    // Closed here, after the buckets are built, because the cursor is opened
                    // inside this task.
                    cursor.close();
                }
                return albumInfoList;
            }

            @Override
            public void onPostExecute(ArrayList<AlbumInfo> result) {
                // Assigned on the UI thread, which is where the title click handler reads it.
                mAlbumInfoList = result;
                if(CollectionsWrapper.isEmpty(result)){
                    showEmptyView(true);
                }else{
                    showEmptyView(false);
                    // Row 0 is preselected so the highlighted row, the title text and the
                    // fragment's bucket all refer to result.get(0).
                    initGalleryListAdapter(0,result);
                    mCenterTxt.setText(result.get(0).getDisplayName());
                    mCenterTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_down_nor, 0);
                    mUserUpdateHeadImgFragment.setAlbumList(result.get(0).bucketId);
                }
            }
        }.execute();
    }

    /**
     * true shows the "no pictures" text without the spinner, hides the fragment container and
     * album list, and disables the title click. false reverses the visibility and enables the
     * title.
     */
    private void showEmptyView(boolean isEmpty){

        mTvEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        mFlContainer.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        mLvGalleryList.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        mTitleView.setCenterTitleEnabled(!isEmpty);
        if(isEmpty){
            mTvEmpty.setText(R.string.mei_you_tu_pian_o);
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        }
    }
    /**
     * Creates and attaches the adapter once; later calls only pass the new selection and list to
     * setList.
     */
    private void initGalleryListAdapter(int position ,ArrayList<AlbumInfo> list) {
        if (mGalleryListAdapter == null) {
            mGalleryListAdapter = new GalleryListAdapter();
            mLvGalleryList.setAdapter(mGalleryListAdapter);
        }
        mGalleryListAdapter.setList(position,list);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1004 is handled. With RESULT_OK and a non-empty
        // "USER_HEADIMG_CLIP_DATA_RESULT" path, the same key and path are returned to the caller.
        // An empty path leaves the screen open.
        switch (requestCode){
            case 1004:
                if(Activity.RESULT_OK==resultCode){
                    Bundle bundle = data.getExtras();
                    String filePath = bundle.getString("USER_HEADIMG_CLIP_DATA_RESULT");
                    if(!TextUtils.isEmpty(filePath)){

                        Intent intent = new Intent();
                        intent.putExtra("USER_HEADIMG_CLIP_DATA_RESULT", filePath);
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if(mFlGalleryList==v){
            showGalleryListView();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open dropdown; only a second back leaves the screen.
        if(mFlGalleryList.isShown()){
            showGalleryListView();
        }else{
            super.onBackPressed();
        }

    }
}
