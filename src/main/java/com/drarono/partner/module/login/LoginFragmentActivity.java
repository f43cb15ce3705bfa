/*
 * Hosts the login and registration fragments in R.id.fragment_container and switches between them.
 * onCreate inflates the layout and builds both fragments in initView, then initData shows login.
 * Each changeFragmentTo method replaces the container contents with the kept fragment instance and
 * records the choice in mStatus, and changeFragment dispatches on that field. openActivity starts
 * the activity with LOGIN in the USER_LAYOPUT_TYPE extra.
 */
package com.drarono.partner.module.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.drarono.partner.R;
import com.drarono.partner.base.WipeableBaseActivity;
import com.drarono.partner.base.view.TitleView;
import com.drarono.partner.module.login.fragment.LoginFragment;
import com.drarono.partner.module.login.fragment.RegisterFragment;
import com.drarono.partner.tool.ToolBox;

public class LoginFragmentActivity extends WipeableBaseActivity {
    /**
     * The two values mStatus can take; changeFragment ignores any other value.
     */
    public static final int REGIST = 2;
    public static final int LOGIN = 1;
    public static final String IS_LOGIN = "is_login";
    public static final String LOGIN_FROM_TYPE = "login_from_type";
    public static final String USER_LAYOPUT_TYPE = "user_layout_type";


    public boolean mTypeForLoginFrom = true;

    private TitleView mTitleView;
    /**
     * Records which fragment was last put in the container, and is written after each replace
     * transaction is committed.
     */
    private int mStatus = LOGIN;

    private LoginFragment mLoginFragment;
    private RegisterFragment mRegistFragment;

    private int mLoginType = -1;
    private String mOpenId = "";
    private boolean mIsLogin = false;
    private boolean mIsUGC = false;
    private int mTypeForResult = -1;

    //是否在使用返回按钮
    private boolean mIsBack = false;

    private boolean pointForLogin = false;

    private View.OnClickListener mBackClickListener;

    public static void openActivity(Context context) {
        Intent intent = new Intent(context, LoginFragmentActivity.class);
        intent.putExtra(USER_LAYOPUT_TYPE, LOGIN);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must come first, because setContentView supplies the fragment_container that
        // initData replaces into.
        initView();
        initData();
    }

    public void initView() {
        setContentView(R.layout.activity_login_register);
        mLoginFragment = new LoginFragment();
        mRegistFragment = new RegisterFragment();
    }

    public void initData() {

        mStatus = LOGIN;
        changeFragment();

    }

    /**
     * 改变fragment
     */
    private void changeFragment() {
        // For example, mStatus equal to 2 shows RegisterFragment, while -1 leaves the container
        // unchanged.
        switch (mStatus) {
            case LOGIN:
                changeFragmentToLogin();
                break;
            case REGIST:
                changeFragmentToRegist();
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到注册
     */
    public void changeFragmentToRegist() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The same fragment instance is reused on each switch and is only rebuilt when the field
        // has become null.
        if (mRegistFragment == null) {
            mRegistFragment = new RegisterFragment();
        }
        fragmentTransaction.replace(R.id.fragment_container, mRegistFragment);
        // commitAllowingStateLoss lets the switch run even after the state has been saved, without
        // IllegalStateException, but the change can then be lost if the activity is restored. The
        // commit is asynchronous, so the fragment shows on a later main-thread pass.
        fragmentTransaction.commitAllowingStateLoss();
        mStatus = REGIST;
    }

    /**
     * 跳转到登录
     */
    public void changeFragmentToLogin() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (mLoginFragment == null) {
            mLoginFragment = new LoginFragment();
        }
        fragmentTransaction.replace(R.id.fragment_container, mLoginFragment);
        fragmentTransaction.commitAllowingStateLoss();
        mStatus = LOGIN;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Set for any key press, not only back, before the default key handling runs.
        mIsBack = true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setWindowInputMode() {
        // Keeps the soft keyboard hidden when the window gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    private void setWindowInputModeImprove() {
        // Resizes the window around the keyboard and asks for the keyboard to be shown.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    private void hideInputMethodFromWindow() {
        // getCurrentFocus can be null when no view has focus, and the value is passed on as it is.
        View v = getCurrentFocus();
        ToolBox.hideInputMethodFromWindow(this, v);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
