/*
 * Lets a logged-in user change the password and then signs them out. The three text fields share
 * one watcher, which enables the confirm button only when all of them are filled. A click checks
 * that the two new entries match and differ from the old one, then sends the old, new and repeated
 * password with uid and session id. On success it logs out of the chat service if the saved flag
 * says it is logged in. mHandler then sends the server logout, whose success ends the session
 * through ToolBox.userExitHandle, or shows a failure toast.
 */
package com.drarono.partner.module.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.easemob.EMCallBack;
import com.drarono.partner.R;
import com.drarono.partner.DraroNoPartnerApplication;
import com.drarono.partner.asyncontroller.ControlBack;
import com.drarono.partner.asyncontroller.UserController;
import com.drarono.partner.base.BaseFragmentActivity;
import com.drarono.partner.base.view.TitleView;
import com.drarono.partner.exception.CApiException;
import com.drarono.partner.model.NetResult;
import com.drarono.partner.tool.ToastUtil;
import com.drarono.partner.tool.ToolBox;
import com.drarono.partner.tool.preferencetool.UserPreferenceUtils;
import com.drarono.partner.widget.EasyProgressDialog;

import java.util.HashMap;

/**
 * <p>修改密码Activity</p>
 */
public class ChangePasswordActivity extends BaseFragmentActivity implements
		View.OnClickListener, View.OnFocusChangeListener {
	
	private EditText mOriginPswEdt;
	private EditText mNewPswEdt;
	private EditText mRePswEdt;
	private Button mConfirmBtn;
	private TitleView mTitleView;
	private RelativeLayout mOriginPswLayout;
	private RelativeLayout mNewPswLayout;
	private RelativeLayout mRePswLayout;
	/**
	 * initView runs before initData, and it attaches the watchers and listeners, so they are live
	 * before the user can type.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_change_password);
		initView();
		initData();
	}
	private void initData(){
		
	}
	/**
	 * <p>初始化控件</p>
	 * <p>参数： void.</p>
	 * <p>返回：void.</p>
	 */
	private void initView(){
		mOriginPswEdt=(EditText)findViewById(R.id.et_origin_psw);
		mNewPswEdt=(EditText)findViewById(R.id.et_new_psw);
		mRePswEdt=(EditText)findViewById(R.id.et_psw_again);
		mConfirmBtn=(Button)findViewById(R.id.confirm_pwd_btn);
		mOriginPswLayout=(RelativeLayout)findViewById(R.id.rl_origin_psw);
		mNewPswLayout=(RelativeLayout)findViewById(R.id.rl_new_psw);
		mRePswLayout=(RelativeLayout)findViewById(R.id.rl_psw_again);
		// The same watcher is added to all three fields, so any edit re-evaluates the button from
		// every field.
		mOriginPswEdt.addTextChangedListener(mBtnWatcher);
		mNewPswEdt.addTextChangedListener(mBtnWatcher);
		mRePswEdt.addTextChangedListener(mBtnWatcher);
		mOriginPswEdt.setOnFocusChangeListener(this);
		mNewPswEdt.setOnFocusChangeListener(this);
		mRePswEdt.setOnFocusChangeListener(this);
		mConfirmBtn.setOnClickListener(this);
		// Called once here so the button matches the fields' starting content before any text
		// change fires the watcher.
		setEnableBtn();
		initTitleViews();
	}
	/**
	 * Highlights the row around whichever password field gains focus and clears the highlight when
	 * it loses focus. Each field id maps to its own row layout.
	 */
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		switch (view.getId()) {
		case R.id.et_origin_psw:
			if (hasFocus) {
				mOriginPswLayout.setBackgroundResource(R.drawable.rectangle_no_corners_fffff_2467d5);
			} else {
				mOriginPswLayout.setBackgroundResource(R.drawable.bg_transparent);
			}
			break;
		case R.id.et_new_psw:
			if (hasFocus) {
				mNewPswLayout.setBackgroundResource(R.drawable.rectangle_no_corners_fffff_2467d5);
			} else {
				mNewPswLayout.setBackgroundResource(R.drawable.bg_transparent);
			}
			break;
		case R.id.et_psw_again:
			if (hasFocus) {
				mRePswLayout.setBackgroundResource(R.drawable.rectangle_no_corners_fffff_2467d5);
			} else {
				mRePswLayout.setBackgroundResource(R.drawable.bg_transparent);
			}
			break;

		default:
			break;
		}		
	}
	/**
	 * <p>初始化标题栏</p>
	 * <p>参数： void.</p>
	 * <p>返回：void.</p>
	 */
	private void initTitleViews() {
		mTitleView = (TitleView) findViewById(R.id.title_view);
		mTitleView.setLayoutFlag(TitleView.TITLE_STYLE4);
		mTitleView.setCenterTitieText(ToolBox
				.getString(R.string.change_pwd_title));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_pwd_btn:

			// The checks run in this order, and each returns early with its own toast. With old
			// abc and both new entries abcd, both checks pass and the request is sent. With old
			// abc and both new entries abc, the first check passes but the second stops it.
			if (!TextUtils.equals(mRePswEdt.getText().toString(), mNewPswEdt
					.getText().toString())) {
				ToastUtil.showMessageShort(ChangePasswordActivity.this, R.string.password_input_is_not_consistent);
				return;
			}
			if (TextUtils.equals(mOriginPswEdt.getText().toString(), mNewPswEdt
					.getText().toString())) {

				ToastUtil.showMessageShort(ChangePasswordActivity.this, R.string.xin_mi_ma_bu_neng_he_yuan_lai_yi_yang);
				return;
			}
			userModifyPwd();

			break;

		default:
			break;
		}
		
	}
	/**
	 * 密码的输入框的监听
	 */
	TextWatcher mBtnWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			setEnableBtn();
		}
		
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		
		@Override
		public void afterTextChanged(Editable s) {
			
			
		}
	};
	
	/**
	 * TextUtils.isEmpty treats only null or zero-length text as empty, so a field holding just
	 * spaces still counts as filled.
	 */
	private void setEnableBtn(){
		if(!TextUtils.isEmpty(mNewPswEdt.getText())&&!TextUtils.isEmpty(mRePswEdt.getText())&&!TextUtils.isEmpty(mOriginPswEdt.getText())){
			mConfirmBtn.setBackgroundResource(R.drawable.rectangle_corners_2467d5_c3d0f0_selector);
			mConfirmBtn.setEnabled(true);
		}else{
			mConfirmBtn.setBackgroundResource(R.drawable.rectangle_corners_c6cace_c6cace);
			mConfirmBtn.setEnabled(false);
		}
	}
	
	/*
	 * 修改密码
	 */
	private void userModifyPwd() {
		// DataCallBack dismisses this progress dialog on both success and failure.
		EasyProgressDialog.showProgress(this,
				ToolBox.getString(R.string.zheng_zai_xiu_gai_zhong));
		HashMap<String, String> map = new HashMap<String, String>();		
    // uid and sessionid come from the saved user preferences, next to the three password entries.
    map.put("oldpasswd", mOriginPswEdt.getText().toString());
    map.put("newpasswd", mNewPswEdt.getText().toString());
    map.put("renewpasswd", mRePswEdt.getText().toString());
    map.put("uid", UserPreferenceUtils.getUid());
    map.put("sessionid", UserPreferenceUtils.getSessionId());
		UserController.userModifyPwd(this, new DataCallBack(), map);
	}

	/**
	 * <P>启动Activity的方法</P>
	 * <P>参数：@param context</P>
	 * <P>返回：void.</P>
	 */
	public static void openActivity(Context context) {
		Intent intent = new Intent(context, ChangePasswordActivity.class);
		context.startActivity(intent);
	}

	/**
	 * When the saved chat-login flag is false, the chat logout is skipped and message 0 goes
	 * straight to the server logout.
	 */
	private void userLogout() {
		if(UserPreferenceUtils.getHxIsLogin()){
			// The EMCallBack only posts a message, and onProgress is ignored. mHandler is created
			// with the activity on the main thread, so the follow-up work runs there whichever
			// thread reports the result.
			DraroNoPartnerApplication.getInstance().logout(new EMCallBack() {
				
				@Override
				public void onSuccess() {
					mHandler.sendEmptyMessage(0);
				}
				
				@Override
				public void onProgress(int progress, String status) {
					
				}
				
				@Override
				public void onError(int code, String message) {
					mHandler.sendEmptyMessage(1);
				}
			});
		}else{
			mHandler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * Handles the password-change reply. Success dismisses the dialog, shows a toast and starts
	 * the logout chain in userLogout.
	 */
	private class DataCallBack extends ControlBack<NetResult> {

		@Override
		public void onSuccess(NetResult<NetResult> netResult) {
			EasyProgressDialog.dismiss();	
			ToastUtil.showMessageShort(ChangePasswordActivity.this, ToolBox.getString(R.string.change_sucess));
			userLogout();
		}

		@Override
		public void onFailure(Throwable error) {
			EasyProgressDialog.dismiss();
			// A CApiException carries the server's NetResult, whose msg is shown. Any other error
			// gets the generic retry text. Both cases pass -2320 to onHandOtherException.
			if (error instanceof CApiException) {
				onHandOtherException(error, -2320, ((CApiException) error)
						.getNetResult().msg);
			} else {
				onHandOtherException(error, -2320,
						ToolBox.getString(R.string.cao_zuo_shi_bai_qing_chong_shi));
			}
		}
	}
	
	
	/**
	 * Handles the server logout reply. Success ends the local session through
	 * ToolBox.userExitHandle, and failure is reported the same way as in DataCallBack.
	 */
	private class DataCallBackLogout extends ControlBack<NetResult> {

		@Override
		public void onSuccess(NetResult<NetResult> netResult) {
			EasyProgressDialog.dismiss();
			String msg = netResult.msg;
			ToolBox.userExitHandle(ChangePasswordActivity.this);
		}

		@Override
		public void onFailure(Throwable error) {
			EasyProgressDialog.dismiss();
			if (error instanceof CApiException) {
				onHandOtherException(error, -2320, ((CApiException) error)
						.getNetResult().msg);
			} else {
				onHandOtherException(error, -2320,
						ToolBox.getString(R.string.cao_zuo_shi_bai_qing_chong_shi));
			}
		}
	}
	/**
	 * Message 0 means the chat logout succeeded or was not needed, and it sends the server logout
	 * with session id and uid. Message 1 means the chat logout failed, and it only dismisses the
	 * dialog and shows a failure toast.
	 */
	private Handler mHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 0:
				HashMap<String, String> mapLogout = new HashMap<String, String>();
				mapLogout.put("sessionid", UserPreferenceUtils.getSessionId());
				mapLogout.put("uid", UserPreferenceUtils.getUid());
				UserController.userLogout(ChangePasswordActivity.this, new DataCallBackLogout(), mapLogout);
				break;
			case 1:
				EasyProgressDialog.dismiss();
				ToastUtil.showMessageShort(ChangePasswordActivity.this, ToolBox.getString(R.string.tui_chu_shi_bai));
				break;
			default:
				break;
			}
			
		}
		
		
		
	};

	
}
