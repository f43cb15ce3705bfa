package com.drarono.partner.module.login.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.drarono.partner.MainActivity;
import com.drarono.partner.R;
import com.drarono.partner.asyncontroller.ControlBack;
import com.drarono.partner.asyncontroller.UserController;
import com.drarono.partner.base.BaseFragment;
import com.drarono.partner.base.view.TitleView;
import com.drarono.partner.exception.CApiException;
import com.drarono.partner.model.City;
import com.drarono.partner.model.NetResult;
import com.drarono.partner.model.UserLoginModel;
import com.drarono.partner.module.login.LoginFragmentActivity;
import com.drarono.partner.module.user.UserInfoActivity;
import com.drarono.partner.tool.NetUtil;
import com.drarono.partner.tool.ReadCity;
import com.drarono.partner.tool.ToastUtil;
import com.drarono.partner.tool.ToolBox;
import com.drarono.partner.tool.UmengPushUtil;
import com.drarono.partner.tool.preferencetool.PreferenceTool;
import com.drarono.partner.tool.preferencetool.UserPreferenceUtils;
import com.drarono.partner.widget.EasyProgressDialog;

import java.util.HashMap;

/**
 * 登录：手机号 + 密码
 */
public class LoginFragment extends BaseFragment implements TextWatcher {

    private EditText mPhoneView;
    private EditText mPswView;
    private Button mLoginView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPhoneView = (EditText) findViewById(R.id.login_et_phone);
        mPswView = (EditText) findViewById(R.id.login_et_psw);
        mLoginView = (Button) findViewById(R.id.login_bt_login);
        mPhoneView.addTextChangedListener(this);
        mPswView.addTextChangedListener(this);
        mLoginView.setOnClickListener(this);
        afterTextChanged(null);

        TitleView titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setLayoutFlag(TitleView.TITLE_STYLE9);
        titleView.setCenterTitieText(ToolBox.getString(R.string.login));
        titleView.setRightTxtBtnText(ToolBox.getString(R.string.register));
        titleView.setRightTxtBtnClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolBox.hideSoftKeyBoardNew(mActivity);
                ((LoginFragmentActivity) mActivity).changeFragmentToRegist();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * 手机号和密码都填了才能登录
     */
    @Override
    public void afterTextChanged(Editable s) {
        mLoginView.setEnabled(!TextUtils.isEmpty(mPhoneView.getText()) && !TextUtils.isEmpty(mPswView.getText()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.login_bt_login) {
            return;
        }
        if (!NetUtil.isCheckNet(mActivity)) {
            ToastUtil.showMessageShort(mActivity, ToolBox.getString(R.string.dataexception));
            return;
        }
        ToolBox.hideSoftKeyBoardNew(mActivity);
        EasyProgressDialog.showProgress(mActivity, ToolBox.getString(R.string.deng_lu_zhong));
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("phone", mPhoneView.getText().toString());
        map.put("password", mPswView.getText().toString());
        UserController.userLogin(mActivity, new DataCallBack(), map);
    }

    private class DataCallBack extends ControlBack<UserLoginModel> {
        @Override
        public void onSuccess(NetResult<UserLoginModel> t) {
            EasyProgressDialog.dismiss();
            UserLoginModel model = t.data;
            if (model == null || mActivity == null) {
                return;
            }
            // 与注册时一样保存用户
            if (!TextUtils.isEmpty(model.getHx_userid())) {
                UserPreferenceUtils.putHxUserId(model.getHx_userid());
                UserPreferenceUtils.puHxUserPwd(model.getHx_userid());
            }
            UserPreferenceUtils.putSessionId(model.getSession_id());
            UserPreferenceUtils.putStep(model.getStep());
            UserPreferenceUtils.putUid(model.getUid());
            UserPreferenceUtils.putUserStatus(model.getUser_status());
            UserPreferenceUtils.putPhone(mPhoneView.getText().toString());
            UserPreferenceUtils.putUname(mPhoneView.getText().toString());
            UserPreferenceUtils.putUserNickName(model.getNickname());
            UserPreferenceUtils.putUserMasterBrand(model.getMasterbrand());
            UserPreferenceUtils.putUserAvatarNet(model.getPhoto());
            UserPreferenceUtils.putUserBrand(model.getBrand());
            if (model.getDealer() != null) {
                UserPreferenceUtils.putDealerId(model.getDealer().getDealer_id());
                UserPreferenceUtils.putDealerName(model.getDealer().getDealer_name());
            }
            // 城市与选择城市时一样保存，名称取自城市列表
            for (City city : ReadCity.returnAllCities()) {
                if (TextUtils.equals(city.getCityID(), model.getCity_id())) {
                    PreferenceTool.put("cityid", city.getCityID());
                    PreferenceTool.put("cityname", city.getCityName());
                    PreferenceTool.commit();
                }
            }
            new UmengPushUtil(mActivity).enableUmengPush();

            // 与启动页一样按 step 选择下一页
            String step = model.getStep();
            if (TextUtils.isEmpty(step) || TextUtils.equals(step, "1") || TextUtils.equals(step, "2")) {
                UserInfoActivity.openActivity(mActivity, 101);
            } else if (TextUtils.equals(step, "3")) {
                startActivity(new Intent(mActivity, MainActivity.class));
            } else {
                return;
            }
            mActivity.finish();
        }

        @Override
        public void onFailure(Throwable throwable) {
            EasyProgressDialog.dismiss();
            if (throwable instanceof CApiException) {
                onHandOtherException(throwable, -2320, ((CApiException) throwable).getNetResult().msg);
            } else {
                onHandOtherException(throwable, -2320, ToolBox.getString(R.string.cao_zuo_shi_bai_qing_chong_shi));
            }
        }
    }
}
