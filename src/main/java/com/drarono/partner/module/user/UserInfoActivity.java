package com.drarono.partner.module.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarono.partner.MainActivity;
import com.drarono.partner.R;
import com.drarono.partner.asyncontroller.ControlBack;
import com.drarono.partner.asyncontroller.UploadImageController;
import com.drarono.partner.asyncontroller.UserInfoController;
import com.drarono.partner.base.BaseFragmentActivity;
import com.drarono.partner.base.view.TitleView;
import com.drarono.partner.db.model.DealerModel;
import com.drarono.partner.exception.CApiException;
import com.drarono.partner.model.NetResult;
import com.drarono.partner.model.UserAvatar;
import com.drarono.partner.model.UserInfoResult;
import com.drarono.partner.module.register.FourSShopActivity;
import com.drarono.partner.module.register.ProvinceActivity;
import com.drarono.partner.module.register.SelectCarActivity;
import com.drarono.partner.module.register.UploadIdentityImageActivity;
import com.drarono.partner.tool.ToastUtil;
import com.drarono.partner.tool.ToolBox;
import com.drarono.partner.tool.imageloader.EasyImageLoader;
import com.drarono.partner.tool.preferencetool.PreferenceTool;
import com.drarono.partner.tool.preferencetool.UserPreferenceUtils;
import com.drarono.partner.widget.CircleImageView;
import com.drarono.partner.widget.EasyProgressDialog;

import java.util.HashMap;

/**
 * 个人资料：姓名、城市、品牌与4S店、头像。提交后按 step 进入身份认证（2）或首页（3）
 */
public class UserInfoActivity extends BaseFragmentActivity implements View.OnClickListener {
    private static final int REQUEST_HEADIMG = 0x3001;
    private static final int REQUEST_CITY = 0x3002;
    private static final int REQUEST_IDENTITY = 0x3003;
    private static final int REQUEST_DEALER = 10;

    private CircleImageView mAvatarView;
    private EditText mNameView;
    private TextView mCityView;
    private TextView mBrandView;
    private TextView mDealerView;
    private String mCityId = "";
    private String mMasterId = "";
    private String mBrandId = "";
    private String mDealerId = "";
    private String mPhoto = "";

    public static void openActivity(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, UserInfoActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        mTitleView = (TitleView) findViewById(R.id.title_view);
        mTitleView.setLayoutFlag(TitleView.TITLE_STYLE3);
        mTitleView.setCenterTitieText(R.string.ge_ren_zi_liao);
        mTitleView.setRightTxtBtnText(R.string.submit);
        mTitleView.setRightTxtBtnClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        mAvatarView = (CircleImageView) findViewById(R.id.iv_avatar);
        mNameView = (EditText) findViewById(R.id.et_name);
        mCityView = (TextView) findViewById(R.id.tv_city);
        mBrandView = (TextView) findViewById(R.id.tv_brand);
        mDealerView = (TextView) findViewById(R.id.tv_dealer);
        mAvatarView.setOnClickListener(this);
        mCityView.setOnClickListener(this);
        mBrandView.setOnClickListener(this);
        mDealerView.setOnClickListener(this);

        ((TextView) findViewById(R.id.tv_phone)).setText(UserPreferenceUtils.getPhone());
        mNameView.setText(UserPreferenceUtils.getUserNickName());
        mCityView.setText(PreferenceTool.get("cityname"));
        mBrandView.setText(join(UserPreferenceUtils.getUserMasterBrand(), UserPreferenceUtils.getUserBrand()));
        mDealerView.setText(PreferenceTool.get(UserPreferenceUtils.DEALER_NAME));
        EasyImageLoader.getInstance().displayImageAvatar(UserPreferenceUtils.getUserAvatarNet(), mAvatarView);
    }

    private static String join(String masterBrand, String brand) {
        return ((masterBrand == null ? "" : masterBrand) + " " + (brand == null ? "" : brand)).trim();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_avatar:
                UserUpdateHeadImgActivity.openActivityForResult(this, REQUEST_HEADIMG);
                break;
            case R.id.tv_city:
                Intent intent = new Intent(this, ProvinceActivity.class);
                intent.putExtra(ProvinceActivity.FROM_SELECT_CAR, ProvinceActivity.FROM_SELECT_CAR);
                startActivityForResult(intent, REQUEST_CITY);
                break;
            case R.id.tv_brand:
            case R.id.tv_dealer:
                SelectCarActivity.openActivity(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_HEADIMG:
                String path = data.getStringExtra("USER_HEADIMG_CLIP_DATA_RESULT");
                EasyImageLoader.getInstance().displayImageLocal("file://" + path, mAvatarView);
                EasyProgressDialog.showProgress(this, ToolBox.getString(R.string.zheng_zai_chu_li_zhong));
                UploadImageController.uploadHeadImg(new AvatarCallBack(), path);
                break;
            case REQUEST_CITY:
                mCityId = data.getStringExtra("cityid");
                mCityView.setText(data.getStringExtra("cityname"));
                break;
            case REQUEST_DEALER:
                DealerModel dealer = (DealerModel) data.getSerializableExtra(FourSShopActivity.DEALERMODEL);
                mMasterId = dealer.getMastbrandid();
                mBrandId = dealer.getBrandid();
                mDealerId = dealer.getDealer_id();
                mBrandView.setText(join(dealer.getMasterbrand(), dealer.getBrand()));
                mDealerView.setText(dealer.getDealer_name());
                break;
            case REQUEST_IDENTITY:
                goNext();
                break;
        }
    }

    private void submit() {
        EasyProgressDialog.showProgress(this, ToolBox.getString(R.string.zheng_zai_ti_jiao_zhong));
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("uid", UserPreferenceUtils.getUid());
        map.put("sessionid", UserPreferenceUtils.getSessionId());
        map.put("nickname", mNameView.getText().toString().trim());
        map.put("city_id", mCityId);
        map.put("masterbrand", mMasterId == null ? "" : mMasterId);
        map.put("brand", mBrandId == null ? "" : mBrandId);
        map.put("dealer_id", mDealerId == null ? "" : mDealerId);
        map.put("photo", mPhoto);
        UserInfoController.putUserInfoNet(new DataCallBack(), map);
    }

    /**
     * step 3 进入首页，否则去身份认证
     */
    private void goNext() {
        if ("3".equals(UserPreferenceUtils.getStep())) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        } else {
            UploadIdentityImageActivity.openActivityForResult(this, UserPreferenceUtils.getUserStatus(),
                    UserPreferenceUtils.getUserMP(), UserPreferenceUtils.getUserIdPhoto(), REQUEST_IDENTITY);
        }
    }

    private class DataCallBack extends ControlBack<UserInfoResult> {
        @Override
        public void onSuccess(NetResult<UserInfoResult> result) {
            EasyProgressDialog.dismiss();
            UserInfoResult data = result.data;
            if (data != null) {
                UserPreferenceUtils.putStep(data.getStep());
                UserPreferenceUtils.putUserNickName(data.getNickname());
                UserPreferenceUtils.putUserMasterBrand(data.getMasterbrand());
                UserPreferenceUtils.putUserBrand(data.getBrand());
                UserPreferenceUtils.putUserAvatarNet(data.getPhoto());
                if (data.getDealer() != null) {
                    UserPreferenceUtils.putDealerId(data.getDealer().getDealer_id());
                    UserPreferenceUtils.putDealerName(data.getDealer().getDealer_name());
                }
            }
            goNext();
        }

        @Override
        public void onFailure(Throwable t) {
            EasyProgressDialog.dismiss();
            onHandOtherException(t, -2320, t instanceof CApiException ? ((CApiException) t).getNetResult().msg
                    : ToolBox.getString(R.string.cao_zuo_shi_bai_qing_chong_shi));
        }
    }

    private class AvatarCallBack extends ControlBack<UserAvatar> {
        @Override
        public void onSuccess(NetResult<UserAvatar> result) {
            EasyProgressDialog.dismiss();
            if (result.data != null) {
                mPhoto = result.data.getAvatar_url();
            }
        }

        @Override
        public void onFailure(Throwable t) {
            EasyProgressDialog.dismiss();
            ToastUtil.showMessageShort(UserInfoActivity.this, ToolBox.getString(R.string.cao_zuo_shi_bai_qing_chong_shi));
        }
    }
}
