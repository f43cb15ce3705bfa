/*
 * An activity that collects two images for identity verification, an identity image and a MingPian
 * image, uploads each one, and then submits both resulting URLs. Tapping a slot's button records
 * the target slot in mUploadImageType and opens a chooser dialog. The image comes back from the
 * camera or from UserUpdateHeadImgActivity through onActivityResult and goes to uploadHeadImg,
 * which previews the file and starts the upload. The upload callbacks store the returned URL and
 * update mUploadImageState, which gates the title bar's submit button. Submitting sends uid,
 * session id and both URLs; on success the activity finishes with RESULT_OK.
 */
package com.drarono.partner.module.register;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.drarono.partner.R;
import com.drarono.partner.asyncontroller.ControlBack;
import com.drarono.partner.asyncontroller.UserController;
import com.drarono.partner.asyncontroller.UserInfoController;
import com.drarono.partner.base.BaseFragmentActivity;
import com.drarono.partner.base.view.TitleView;
import com.drarono.partner.model.ImageBean;
import com.drarono.partner.model.NetResult;
import com.drarono.partner.model.UserAvatar;
import com.drarono.partner.model.UserLoginModel;
import com.drarono.partner.module.user.UserUpdateHeadImgActivity;
import com.drarono.partner.tool.BitmapUtil;
import com.drarono.partner.tool.EasyMobclickAgent;
import com.drarono.partner.tool.FileUtil;
import com.drarono.partner.tool.ToastUtil;
import com.drarono.partner.tool.ToolBox;
import com.drarono.partner.tool.imageloader.EasyImageLoader;
import com.drarono.partner.tool.preferencetool.UserPreferenceUtils;
import com.drarono.partner.widget.Choose3BtnDialog;
import com.drarono.partner.widget.EasyProgressDialog;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * 个人认证
 *
 */
public class UploadIdentityImageActivity extends BaseFragmentActivity implements View.OnClickListener,
        Choose3BtnDialog.OnChooseOnClickListener {


    /**
     * Remote URL of the identity image. It comes from the launch extra or the stored preference,
     * is replaced by the URL an upload returns, and is sent as "id_card" on submit.
     */
    private String mIdentityImageUrl;
    /**
     * Remote URL of the MingPian image, filled the same way as the identity URL and sent as
     * "business_card" on submit.
     */
    private String mMingPianImageUrl;
    private ImageView mIdentityImageView;
    private TextView mIdentityTextView;
    private ImageView mMingPianImageView;
    private TextView mMingPianTextView;
    private EasyImageLoader mEasyImageLoader;
    /**
     * Readiness flag per slot: index 0 is the MingPian image and index 1 the identity image.
     * setEnableTitleBt enables submit only when both are true.
     */
    private boolean mUploadImageState[] = new boolean[2];
    private Button mIdentityBtn;
    private Button mMingPianBtn;
    public static final String IDENTITYIMAGEURL = "IdentityImageUrl";
    public static final String MINGPIANIMAGEURL = "MingPianImageUrl";
    public static final String STATUS = "status";
    /**
     * Created on first use by displayChoiseDialog and reused after that.
     */
    private Choose3BtnDialog mSelectImageDialog;
    private Uri mPicUri;
    /**
     * Absolute file the camera app is asked to write to. onActivityResult reads it back, and it is
     * kept in the instance state so it survives recreation while the camera is in front.
     */
    private String mCameraPath;
    /**
     * Slot (TYPE_IDENTITY or TYPE_MINGPIAN) that the next returned image fills. It is set on
     * button click and read in uploadHeadImg once the result arrives.
     */
    private int mUploadImageType;
    /**
     * Of these request codes, onActivityResult handles only HEADIMG_CAMERA_PHOTO and
     * NORMAL_LOCAL_PHOTO; results with any other code are ignored.
     */
    public static final int HEADIMG_CAMERA_PHOTO = 0x1001;
    public static final int HEADIMG_LOCAL_PHOTO = 0x1002;
    public static final int NORMAL_LOCAL_PHOTO = 0x1003;
    public static final int NORMAL_CAMERA_PHOTO = 0x1004;
    private String mStatus;

    public static final int TYPE_MINGPIAN = 0;
    public static final int TYPE_IDENTITY = 1;
    public static final int TYPE_MINGPIAN_ENABLE = 2;
    public static final int TYPE_IDENTITY_DISABLE = 3;
    public static final int TYPE_MINGPIAN_DISABLE = 4;
    public static final int TYPE_IDENTITY_ENABLE = 5;
    public static final String FROM = "from";
    /**
     * Holds the request code given to openActivityForResult, or -1 when the activity was started
     * through openActivity.
     */
    private int mFrom;


    /**
     * Starts the screen without a result and without STATUS or FROM extras, so mStatus is null and
     * no analytics events are sent.
     */
    public static void openActivity(Activity activity, String mingpianImageUrl, String identityImageUrl) {
        Intent intent = new Intent(activity, UploadIdentityImageActivity.class);
        intent.putExtra(IDENTITYIMAGEURL, identityImageUrl);
        intent.putExtra(MINGPIANIMAGEURL, mingpianImageUrl);
        activity.startActivity(intent);
    }

    /**
     * The same requestCode is passed to startActivityForResult and stored as the FROM extra. The
     * caller receives RESULT_OK only after a successful submit.
     */
    public static void openActivityForResult(Activity activity, String status, String mingpianImageUrl, String identityImageUrl, int requestCode) {
        Intent intent = new Intent(activity, UploadIdentityImageActivity.class);
        intent.putExtra(IDENTITYIMAGEURL, identityImageUrl);
        intent.putExtra(MINGPIANIMAGEURL, mingpianImageUrl);
        intent.putExtra(STATUS, status);
        intent.putExtra(FROM, requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The submit button starts disabled. setEnableTitleBt enables it once both slots are marked
     * ready.
     */
    private void initTitleViews() {
        mTitleView = (TitleView) findViewById(R.id.title_view);
        mTitleView.setLayoutFlag(TitleView.TITLE_STYLE3);
        mTitleView.setCenterTitieText(ToolBox.getString(R.string.shen_fen_ren_zheng));
        mTitleView.setRightTxtBtnText(ToolBox.getString(R.string.submit));
        mTitleView.setRightTxtBtnEnable(false);
        mTitleView.setRightTxtBtnClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Analytics events are sent only when the screen was opened with status "1".
                if (TextUtils.equals("1", mStatus)) {
                    //友盟统计-提交认证审核
                    EasyMobclickAgent.onEvent(UploadIdentityImageActivity.this, "prove-submit");
                }
                mTitleView.setRightTxtBtnClickAble(false);
                // UserIdentityInfoDataCallBack dismisses this progress dialog on both success and
                // failure.
                EasyProgressDialog.showProgress(UploadIdentityImageActivity.this, ToolBox.getString(R.string.zheng_zai_ti_jiao_zhong));
                submitIdentityData();
                mTitleView.setRightTxtBtnClickAble(true);
            }
        });
    }

    /**
     * 提交认证资料
     */
    private void submitIdentityData() {
        // If no new upload happened in this session, the URLs sent are the ones from the launch
        // extras or from the preferences.
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", UserPreferenceUtils.getUid());
        map.put("id_card", mIdentityImageUrl);
        map.put("business_card", mMingPianImageUrl);
        map.put("sessionid", UserPreferenceUtils.getSessionId());
        UserInfoController.putUserIdentityInfoNet(new UserIdentityInfoDataCallBack(), map);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending camera path and target slot, so a camera result delivered after
        // recreation still reaches the right file and slot.
        if (savedInstanceState != null) {
            mCameraPath = savedInstanceState.getString("camera_path");
            // With no saved value, the fallback is the field's current value, 0, which equals
            // TYPE_MINGPIAN.
            mUploadImageType = savedInstanceState.getInt("upload_image_type", mUploadImageType);
        }
        setContentView(R.layout.activity_upload_identity_image);
        // initData must run before initViews, because initBtnEnable reads the URLs that initData
        // loads.
        initData();
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("camera_path", mCameraPath);
        outState.putInt("upload_image_type", mUploadImageType);
    }

    private void initData() {
        mEasyImageLoader = EasyImageLoader.getInstance();
        mIdentityImageUrl = getIntent().getStringExtra(IDENTITYIMAGEURL);
        mMingPianImageUrl = getIntent().getStringExtra(MINGPIANIMAGEURL);
        mStatus = getIntent().getStringExtra(STATUS);
        // Missing URL extras come back null; initBtnEnable then fills them from the preferences.
        mFrom = getIntent().getIntExtra(FROM, -1);
    }

    private void initViews() {
        initTitleViews();
        mMingPianImageView = (ImageView) findViewById(R.id.iv_ming_pian);
        mMingPianBtn = ((Button) findViewById(R.id.btn_ming_pian));
        mMingPianBtn.setOnClickListener(this);
        mIdentityImageView = (ImageView) findViewById(R.id.iv_identity);
        mIdentityBtn = ((Button) findViewById(R.id.btn_identity));
        mIdentityBtn.setOnClickListener(this);
        mMingPianTextView = (TextView) findViewById(R.id.tv_ming_pian);
        mIdentityTextView = (TextView) findViewById(R.id.tv_identity);
        mMingPianTextView.setText("");
        mIdentityTextView.setText("");
        initBtnEnable();
    }

    /**
     * Sets the initial previews and button states from the stored user status. For status "2" or
     * "3", both slots are marked ready but both upload buttons and submit are disabled. For "1" or
     * "4", both flags are cleared and the upload buttons are enabled, so submit stays off until
     * both images are uploaded again. Any other status leaves the buttons as the layout defines
     * them and both flags false.
     */
    private void initBtnEnable() {
        if (TextUtils.isEmpty(mIdentityImageUrl))
            mIdentityImageUrl = UserPreferenceUtils.getUserIdPhoto();
        if (TextUtils.isEmpty(mMingPianImageUrl))
            mMingPianImageUrl = UserPreferenceUtils.getUserMP();

        //load图片
        EasyImageLoader.getInstance().displayImageLocalForUploadIdentityImage(mIdentityImageUrl, mIdentityImageView, null);
        EasyImageLoader.getInstance().displayImageLocalForUploadIdentityImage(mMingPianImageUrl, mMingPianImageView, null);

        // Having both URLs only whitens the submit text; it does not enable the button.
        if (!TextUtils.isEmpty(mIdentityImageUrl)
                && !TextUtils.isEmpty(mMingPianImageUrl)) {
            mTitleView.setRightTxtBtnTextColor(Color.WHITE);
        }
        if (TextUtils.equals(UserPreferenceUtils.getUserStatus(), "2")
                || TextUtils.equals(UserPreferenceUtils.getUserStatus(), "3")) {
            mUploadImageState[1] = true;
            setBtnEnable(TYPE_IDENTITY_DISABLE);
            mUploadImageState[0] = true;
            setBtnEnable(TYPE_MINGPIAN_DISABLE);
            mTitleView.setRightTxtBtnEnable(false);
        } else if (TextUtils.equals(UserPreferenceUtils.getUserStatus(), "1")
                || TextUtils.equals(UserPreferenceUtils.getUserStatus(), "4")) {
            mUploadImageState[1] = false;
            setBtnEnable(TYPE_IDENTITY_ENABLE);
            mUploadImageState[0] = false;
            setBtnEnable(TYPE_MINGPIAN_ENABLE);
            mTitleView.setEnabled(true);
        }
    }

    /**
     * Enabling gives white text, the selector background and clickability; disabling gives grey
     * text, a plain background and no clicks. Values other than the four listed types change
     * nothing.
     */
    public void setBtnEnable(int type) {
        switch (type) {
            case TYPE_IDENTITY_ENABLE:
                mIdentityBtn.setTextColor(ToolBox.getColor(R.color.white));
                mIdentityBtn.setBackgroundResource(R.drawable.rectangle_corners_2467d5_c3d0f0_selector);
                mIdentityBtn.setEnabled(true);
                break;
            case TYPE_MINGPIAN_ENABLE:
                mMingPianBtn.setTextColor(ToolBox.getColor(R.color.white));
                mMingPianBtn.setBackgroundResource(R.drawable.rectangle_corners_2467d5_c3d0f0_selector);
                mMingPianBtn.setEnabled(true);
                break;
            case TYPE_IDENTITY_DISABLE:
                mIdentityBtn.setTextColor(ToolBox.getColor(R.color.grey_A9A9A9));
                mIdentityBtn.setBackgroundResource(R.drawable.rectangle_no_corners_fffff_c9c9c9);
                mIdentityBtn.setEnabled(false);
                break;
            case TYPE_MINGPIAN_DISABLE:
                mMingPianBtn.setTextColor(ToolBox.getColor(R.color.grey_A9A9A9));
                mMingPianBtn.setBackgroundResource(R.drawable.rectangle_no_corners_fffff_c9c9c9);
                mMingPianBtn.setEnabled(false);
                break;
        }
    }

    /**
     * The same dialog instance is reused, and its choices arrive in onChooseOnClick.
     */
    private void displayChoiseDialog() {
        if (null == mSelectImageDialog) {
            mSelectImageDialog = new Choose3BtnDialog(this);
            mSelectImageDialog.setChooseOnClickListener(this);
        }
        mSelectImageDialog.show();
    }

    @Override
    public void onClick(View v) {
        // The slot is recorded before the dialog opens, because the picked image only returns
        // later through onActivityResult.
        switch (v.getId()) {
            case R.id.btn_identity:
                if (TextUtils.equals("1", mStatus)) {
                    //友盟统计-用户上传身份证
                    EasyMobclickAgent.onEvent(UploadIdentityImageActivity.this, "prove-personalcard");
                }
                mUploadImageType = TYPE_IDENTITY;
                displayChoiseDialog();
                break;
            case R.id.btn_ming_pian:
                if (TextUtils.equals("1", mStatus)) {
                    //友盟统计-用户上传名片
                    EasyMobclickAgent.onEvent(UploadIdentityImageActivity.this, "prove-businesscard");
                }
                mUploadImageType = TYPE_MINGPIAN;
                displayChoiseDialog();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = "";
        switch (requestCode) {
            // The camera image is read from mCameraPath, not from the result intent, because
            // cameraOperate asked the camera to write to that file.
            case UploadIdentityImageActivity.HEADIMG_CAMERA_PHOTO:    //摄像头拍照
                if (resultCode == RESULT_OK) {
                    path = mCameraPath;
                    uploadHeadImg(path);
                }
                break;
            case UploadIdentityImageActivity.NORMAL_LOCAL_PHOTO:      //本地图片剪切

                // Cancelled results are ignored. On success, the clip screen returns the file path
                // under the "USER_HEADIMG_CLIP_DATA_RESULT" extra.
                if (resultCode == RESULT_OK) {
                    path = data.getStringExtra("USER_HEADIMG_CLIP_DATA_RESULT");
                    uploadHeadImg(path);
                }
                break;
        }

    }

    /**
     * Recomputes the submit button from both flags. Every upload callback calls it after changing
     * its slot's flag.
     */
    private void setEnableTitleBt() {
        if (mUploadImageState[0] && mUploadImageState[1]) {
            mTitleView.setRightTxtBtnTextColor(ToolBox.getColor(R.color.white));
            mTitleView.setRightTxtBtnEnable(true);
        } else {
            mTitleView.setRightTxtBtnTextColor(ToolBox.getColor(R.color.white_99ffffff));
            mTitleView.setRightTxtBtnEnable(false);
        }
    }

    /**
     * For the slot in mUploadImageType, shows the local file as a preview, disables that slot's
     * button, marks the slot ready and starts the upload. If the preview fails to load, the
     * listener retries once with no listener, so there is no further retry. The upload's first
     * progress callback then clears the flag again until success.
     */
    private void uploadHeadImg(final String fileClipPath) {
        if (this.mUploadImageType == TYPE_IDENTITY) {

            mEasyImageLoader.displayImageLocalForUploadIdentityImage("file://" + fileClipPath, mIdentityImageView, new EasyImageLoader.EasySimpleImageLoadingListener() {
                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    super.onLoadingFailed(s, view, failReason);
                    mEasyImageLoader.displayImageLocalForUploadIdentityImage("file://" + fileClipPath, mIdentityImageView, null);
                }
            });
            //修改上传控件状态
            setBtnEnable(TYPE_IDENTITY_DISABLE);
            this.mUploadImageState[1] = true;

            ImageBean clipImageDate = new ImageBean();
            clipImageDate.imageUri = "file://" + fileClipPath;
            // UploadIdentityImageDataCallBack reports this upload's progress and result back to
            // the identity slot.
            UserController.uploadHeadImg(new UploadIdentityImageDataCallBack(), fileClipPath, -1);
        } else if (this.mUploadImageType == TYPE_MINGPIAN) {
            mEasyImageLoader.displayImageLocalForUploadIdentityImage("file://" + fileClipPath, mMingPianImageView, new EasyImageLoader.EasySimpleImageLoadingListener() {
                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    super.onLoadingFailed(s, view, failReason);
                    mEasyImageLoader.displayImageLocalForUploadIdentityImage("file://" + fileClipPath, mMingPianImageView, null);

                }
            });
            //修改上传控件状态
            setBtnEnable(TYPE_MINGPIAN_DISABLE);
            this.mUploadImageState[0] = true;

            ImageBean clipImageDate = new ImageBean();
            clipImageDate.imageUri = "file://" + fileClipPath;

            // UploadMingPianImgDataCallBack reports this upload's progress and result back to the
            // MingPian slot.
            UserController.uploadHeadImg(new UploadMingPianImgDataCallBack(), fileClipPath, -1);
        }
    }

    @Override
    public void onChooseOnClick(Choose3BtnDialog.Choise choise) {
        switch (choise) {
            case FRIST_BTN:
                startCameraPhoto();
                mSelectImageDialog.dismiss();
                break;
            case SECOND_BTN:
                UserUpdateHeadImgActivity.openActivityForResult(UploadIdentityImageActivity.this, UploadIdentityImageActivity.NORMAL_LOCAL_PHOTO, UploadIdentityImageActivity.HEADIMG_CAMERA_PHOTO);
                mSelectImageDialog.dismiss();
                break;
            case CANCEL_BTN:
                mSelectImageDialog.dismiss();
                break;
        }
    }

    /**
     * Prefers the SD card. Without it, a toast is shown and the system directory is used if
     * available; otherwise a second toast is shown and the camera is not started.
     */
    private void startCameraPhoto() {
        BitmapUtil.scanMedia(mSelf);
        if (ToolBox.isSdCardAvailable()) {
            cameraOperate();
        } else {
            ToastUtil.showMessageShort(mSelf, R.string.cheyou_publish_err_sd);
            if (FileUtil.isSystemDirectoryAvailable()) {
                cameraOperate();
            } else {
                ToastUtil.showMessageShort(mSelf, R.string.meiyou_keyong_kongjian);
            }
        }
    }

    private void cameraOperate() {

        Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Builds a path of the form <gen dir>/picture/<date>_<time>.jpg, so each shot gets a file
        // named by the time it was taken.
        mCameraPath = FileUtil.getFileGenDirectory(mSelf) + File.separator
                + "picture" + File.separator +
                DateFormat.format("yyyyMMdd_hhmmss",
                        Calendar.getInstance(Locale.CHINA)) + ".jpg";
        File file = new File(mCameraPath);
        File dir = file.getParentFile();
        // Creates the picture directory first so the camera app has somewhere to write the file.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        mPicUri = Uri.fromFile(file);

        // EXTRA_OUTPUT makes the camera write the full image into this file instead of returning
        // it in the result intent.
        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, mPicUri);
        try {
            getImageByCamera.putExtra("return-data", true);
            this.startActivityForResult(getImageByCamera,
                    HEADIMG_CAMERA_PHOTO);
        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
        }
    }

    /**
     * 提交认证资料回调接口
     */
    private class UserIdentityInfoDataCallBack extends ControlBack<UserLoginModel> {

        @Override
        public void onSuccess(NetResult<UserLoginModel> netResult) {
            //让进度条对话框消除
            EasyProgressDialog.dismiss();

            UserLoginModel data = netResult.data;
            if(data!=null){
                String step = data.getStep();
                String uid = data.getUid();
                UserPreferenceUtils.putStep(step);
                UserPreferenceUtils.putUid(uid);
            UserPreferenceUtils.putUserStatus("2");
            }
            setResult(RESULT_OK);
            ToastUtil.showMessageShort(UploadIdentityImageActivity.this, ToolBox.getString(R.string.tijiao_success));
            UploadIdentityImageActivity.this.finish();
        }

        @Override
        public void onFailure(Throwable t) {
            //让进度条对话框消除
            EasyProgressDialog.dismiss();
            // On failure, the error goes to the shared handler with a retry message and the screen
            // stays open with its current images.
            onHandOtherException(t, -2320, ToolBox.getString(R.string.cao_zuo_shi_bai_qing_chong_shi));
        }


    }

    /**
     * 回调处理上传的照片
     */
    private class UploadIdentityImageDataCallBack extends ControlBack<UserAvatar> {

        @Override
        public void onProgress(int progress) {
            mIdentityTextView.setTextColor(ToolBox.getColor(R.color.grey_919191));
            // Text is updated only up to 100%. A larger value keeps the previous text but still
            // clears the flag and disables the button.
            if (progress <= 100) {
                mIdentityTextView.setText("上传中" + progress + "%");
            }
            mUploadImageState[1] = false;
            setBtnEnable(TYPE_IDENTITY_DISABLE);
            setEnableTitleBt();
        }

        @Override
        public void onSuccess(NetResult<UserAvatar> netResult) {
            mIdentityTextView.setTextColor(ToolBox.getColor(R.color.grey_919191));
            mIdentityTextView.setText("上传完毕");
            UserAvatar data = netResult.data;
            if (data != null) {
                // The URL is replaced only when data is present. The flag is set true either way,
                // so a success without data keeps the earlier URL for submit.
                mIdentityImageUrl = data.getAvatar_url();
                UserPreferenceUtils.putUserIDPHOTO(mIdentityImageUrl);
            }
            mUploadImageState[1] = true;
            setBtnEnable(TYPE_IDENTITY_ENABLE);
            setEnableTitleBt();
        }

        @Override
        public void onFailure(Throwable t) {
            mIdentityTextView.setTextColor(ToolBox.getColor(R.color.red_ff4f4f));
            mIdentityTextView.setText("上传失败");
            mUploadImageState[1] = false;
            setBtnEnable(TYPE_IDENTITY_ENABLE);
            setEnableTitleBt();
        }
    }

    /**
     * 回调处理上传的照片
     */
    private class UploadMingPianImgDataCallBack extends ControlBack<UserAvatar> {


        @Override
        public void onProgress(int progress) {
            mMingPianTextView.setTextColor(ToolBox.getColor(R.color.grey_919191));
            mMingPianTextView.setText("上传中" + progress + "%");
            mUploadImageState[0] = false;
            setBtnEnable(TYPE_MINGPIAN_DISABLE);
            setEnableTitleBt();
        }

        @Override
        public void onSuccess(NetResult<UserAvatar> netResult) {
            mMingPianTextView.setTextColor(ToolBox.getColor(R.color.grey_919191));
            mMingPianTextView.setText("上传完毕");
            UserAvatar data = netResult.data;
            if (data != null) {
                // When data is absent, the earlier MingPian URL stays in place while the slot is
                // still marked ready.
                mMingPianImageUrl = data.getAvatar_url();
                UserPreferenceUtils.putUserMP(mMingPianImageUrl);
            }
            mUploadImageState[0] = true;
            setBtnEnable(TYPE_MINGPIAN_ENABLE);
            setEnableTitleBt();
        }

        @Override
        public void onFailure(Throwable t) {
            mMingPianTextView.setTextColor(ToolBox.getColor(R.color.red_ff4f4f));
            mMingPianTextView.setText("上传失败");
            // A failed upload leaves the slot not ready but re-enables its button, so the user can
            // choose another image.
            mUploadImageState[0] = false;
            setBtnEnable(TYPE_MINGPIAN_ENABLE);
            setEnableTitleBt();
        }
    }

}
