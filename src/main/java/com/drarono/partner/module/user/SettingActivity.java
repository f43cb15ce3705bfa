/*
 * Runs the settings screen. Two checkboxes control message push and a do-not-disturb mode, one row
 * opens the about screen, another starts a version check, and a button logs the user out after
 * confirmation. Checkbox changes go through a network check, the push helper, the saved push
 * preferences and a server request answered by DataCallBackPushSet. The version check runs
 * silently on create and shows dialogs or toasts only after the user taps the update row, which
 * mCheckUpdateflag records. Logout first leaves the chat service, then mHandler sends the server
 * logout, whose success ends the session.
 */
package com.drarono.partner.module.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.drarono.partner.R;
import com.drarono.partner.DraroNoPartnerApplication;
import com.drarono.partner.asyncontroller.ControlBack;
import com.drarono.partner.asyncontroller.UserController;
import com.drarono.partner.base.WipedisableBaseActivity;
import com.drarono.partner.base.view.TitleView;
import com.drarono.partner.model.NetResult;
import com.drarono.partner.model.PushModel;
import com.drarono.partner.tool.CustomerDialog;
import com.drarono.partner.tool.EasyDialogUtil;
import com.drarono.partner.tool.NetUtil;
import com.drarono.partner.tool.ToastUtil;
import com.drarono.partner.tool.ToolBox;
import com.drarono.partner.tool.UmengPushUtil;
import com.drarono.partner.tool.UserUtil;
import com.drarono.partner.tool.preferencetool.MessagePushPreferenceUtils;
import com.drarono.partner.tool.preferencetool.PreferenceTool;
import com.drarono.partner.tool.preferencetool.UserPreferenceUtils;
import com.drarono.partner.widget.EasyProgressDialog;

import java.util.HashMap;

/**
 * <P>设置界面</P>
 * 
 */
public class SettingActivity extends WipedisableBaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	
	/** 退出登录按扭 */
	private Button mLogoutBtn;
	
	private Intent intent;
	/** 关于的布局 */
	private RelativeLayout mAboutRl;
	/** 修改密码 */
	private RelativeLayout mChangePassword;
	
	/** 消息推送管理 */
	private UmengPushUtil mPushUtil;
	/** 打扰开关 */
	private CheckBox mNightCb;
	/** 消息推送开关 */
	private CheckBox mSwitchCb;

	private final int VOICE_OPEN = 10;
	private final int VOICE_CLOSE = 20;
	private final int SHOCK_OPEN = 30;
	private final int SHOCK_CLOSE = 40; 
	
	
	
	/** 版本更新 */
	private RelativeLayout mUpdateRl;
	private ImageView mUpdateView;
	/**
	 * False during the startup check, so that result only sets the new-version icon. A tap on the
	 * update row sets it true and nothing resets it, so later results also show a dialog or toast.
	 */
	private boolean mCheckUpdateflag;
	private int mState = -1;
	
	/**
	 * initData must run before initViews, because the checkbox listeners registered there use
	 * mPushUtil.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initData();
		initViews();
		// Cleared before updateData starts the startup check, so that check stays silent.
		mCheckUpdateflag = false;
		updateData();
	}
	
	/**
	 * <P>初始化一些数据</P>
	 * <P>参数： void.</P>
	 * <P>返回：void.</P>
	 */
	private void initData(){
		mPushUtil = new UmengPushUtil(this);
	}
	
	/**
	 * <P>启动Activity的方法</P>
	 * <P>参数：@param context</P>
	 * <P>返回：void.</P>
	 */
	public static void openActivity(Context context) {
		Intent intent = new Intent(context, SettingActivity.class);
		context.startActivity(intent);
	}
	
	private void initViews() {
		initTitleView();
		mLogoutBtn = (Button) findViewById(R.id.btn_logout);
		mLogoutBtn.setOnClickListener(this);
		mSwitchCb = (CheckBox) findViewById(R.id.cb_notify_set);
		mNightCb = (CheckBox) findViewById(R.id.cb_night_set);
		// When push is off, do-not-disturb is forced off in both the view and the saved preference
		// and cannot be toggled. These setChecked calls come before the listeners are attached
		// below, so they do not trigger onCheckedChanged.
		if (MessagePushPreferenceUtils.getPushSwitch()) {
			mNightCb.setChecked(MessagePushPreferenceUtils.getDisturb());
		} else {
			mNightCb.setChecked(false);
			mNightCb.setClickable(false);
			MessagePushPreferenceUtils.saveDisturb(false);
		}
		mSwitchCb.setChecked(MessagePushPreferenceUtils.getPushSwitch());
		mSwitchCb.setOnCheckedChangeListener(this);
		mNightCb.setOnCheckedChangeListener(this);
		mAboutRl = (RelativeLayout) findViewById(R.id.rl_about);
		mUpdateRl = (RelativeLayout) findViewById(R.id.rl_update);
		mUpdateView = (ImageView) findViewById(R.id.more_new_im);
		mUpdateRl.setOnClickListener(this);
		mAboutRl.setOnClickListener(this);
	}
	
	/**
	 * <P>初始化TitleView</P>
	 * <P>参数： void.</P>
	 * <P>返回：void.</P>
	 */
	private void initTitleView() {
		mTitleView = (TitleView) findViewById(R.id.title_view);
		mTitleView.setLayoutFlag(TitleView.TITLE_STYLE4);
		mTitleView.setCenterTitieText(ToolBox.getString(R.string.set));
		mTitleView.setBackground(R.drawable.bg_2467d5);
		mTitleView.setRightTxtBtnText(R.string.finish);
		mTitleView.setCenterTxtColor(Color.WHITE);
		mTitleView.setRightTxtBtnTextColor(Color.WHITE);
	}
	
	/**
	 * Each branch needs a network connection. Without one it shows a toast and puts the box back
	 * to its saved value. That revert fires this listener once more with the saved value, and the
	 * nested setChecked changes nothing, so it stops there.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.cb_notify_set:
			if (NetUtil.isCheckNet(SettingActivity.this)) {
				// Enabling push makes the do-not-disturb box clickable again and restores its
				// saved state before the new settings are uploaded.
				if (isChecked) {
					mPushUtil.enableWholeUmengPush();
					mNightCb.setClickable(true);
					MessagePushPreferenceUtils.savePushSwitch(true);
					mNightCb.setChecked(MessagePushPreferenceUtils.getDisturb());
					uploadPushSetting();
					 } else {
						 // Disabling push does not take effect at once, because closeUmeng asks
						 // for confirmation first.
						 closeUmeng();
					 }
			} else {
				ToastUtil.showMessageShort(ToolBox.getString(R.string.comm_net_error));
				mSwitchCb.setChecked(MessagePushPreferenceUtils.getPushSwitch());
			}
			break;
		case R.id.cb_night_set:
			if (NetUtil.isCheckNet(SettingActivity.this)) {
				if (isChecked) {
					mPushUtil.startNoDisturbModel(0, 0, 7, 0);
				} else {
					mPushUtil.closeNoDisturbModel();
				}
				// Both states of do-not-disturb are uploaded after the push helper is updated.
				uploadPushSetting();
			} else {
				ToastUtil.showMessageShort(ToolBox.getString(R.string.comm_net_error));	
				mNightCb.setChecked(MessagePushPreferenceUtils.getDisturb());
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Sends nothing and shows no dialog when the user is not logged in. status and type are 1 for
	 * true and 2 for false, read from the toggle_push and toggle_disturb preferences with true as
	 * the default. For example, push on with disturb off gives status 1 and type 2.
	 */
	private void uploadPushSetting() {
		if (UserUtil.isLogin()) {
			EasyProgressDialog.showProgress(SettingActivity.this, ToolBox
					.getString(R.string.zheng_zai_xiu_gai_zhong));
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("uid", UserPreferenceUtils.getUid());
			map.put("sessionid", UserPreferenceUtils.getSessionId());
			map.put("status", PreferenceTool.get("toggle_push", true) ? "1" : "2");
			map.put("type", PreferenceTool.get("toggle_disturb", true) ? "1" : "2");
			UserController.setingPushSurb(new DataCallBackPushSet(), map);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_update:
			mCheckUpdateflag = true;
			// The result arrives through the listener set in updateData. With the flag now set,
			// that listener shows a dialog or toast.
			UmengUpdateAgent.forceUpdate(this);
			break;
		case R.id.rl_about:
			AboutActivity.openActivity(this);
			break;
		case R.id.btn_logout:
			// On confirm with a network connection, the chat-login flag is cleared before the chat
			// logout, then mHandler continues with the server logout or a failure toast. Without a
			// network connection, only a toast is shown.
			EasyDialogUtil.showTXDaiDlg(this, null,
					ToolBox.getString(R.string.exit_remind_txt), "退出登录", "取消",
					new CustomerDialog.ClickCallBack() {

						@Override
						public void onOk(CustomerDialog dlg) {
							dlg.dismissDlg();
							if (NetUtil.isCheckNet(SettingActivity.this)) {
								EasyProgressDialog.showProgress(SettingActivity.this, ToolBox.getString(R.string.zheng_zai_tui_chu_zhong));
								UserPreferenceUtils.putHxIsLogin(false);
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
							} else {
								ToastUtil.showMessageShort(SettingActivity.this, ToolBox.getString(R.string.dataexception));
							}
						}

						@Override
						public void onCancel(CustomerDialog dlg) {
							dlg.dismissDlg();
						}
					}, VOICE_OPEN);
			break;

		default:
			break;
		}

	}
	private void closeUmeng() {
		EasyDialogUtil.showTXDaiDlg(this, null,
				ToolBox.getString(R.string.push_close_txt), "确定", "取消",
				new CustomerDialog.ClickCallBack() {

					@Override
					public void onOk(CustomerDialog dlg) {
						dlg.dismissDlg();
						
						// Both preferences are saved as false before the views and the push helper
						// change. If the do-not-disturb box was checked, unchecking it here fires
						// its listener, which can close that mode and upload settings on its own.
						MessagePushPreferenceUtils.savePushSwitch(false);
						MessagePushPreferenceUtils.saveDisturb(false);
						mNightCb.setChecked(false);
						mNightCb.setClickable(false);
						mPushUtil.disableWholeUmengPush();
						
						// Unlike uploadPushSetting, this request is sent without a login check or
						// a progress dialog.
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("uid", UserPreferenceUtils.getUid());
						map.put("sessionid", UserPreferenceUtils.getSessionId());
						map.put("status", PreferenceTool.get("toggle_push", true) ? "1" : "2");
						map.put("type", PreferenceTool.get("toggle_disturb", true) ? "1" : "2");
						UserController.setingPushSurb(new DataCallBackPushSet(), map);
					}

					@Override
					public void onCancel(CustomerDialog dlg) {
						dlg.dismissDlg();
						// Re-checking the switch fires onCheckedChanged with true. If the network
						// check passes, that runs the enable path again, including its upload.
						mSwitchCb.setChecked(true);
					}
				}, VOICE_OPEN);
	}
	
	private void updateData() {
		// 友盟版本更新
		UmengUpdateAgent.update(this);
		// Auto popup is turned off so every result goes through the listener below, which decides
		// whether to show anything.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			
			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 0: // has update
					// The new-version icon is set for any found update, whether or not the user
					// asked for the check.
					mUpdateView.setImageResource(R.drawable.more_xin);
					if (mCheckUpdateflag){
						UmengUpdateAgent
								.showUpdateDialog(SettingActivity.this, updateInfo);
					}
					break;
				case 1: // has no update
					if (mCheckUpdateflag)
						ToastUtil.showMessageShort("已是最新版本！");
					break;
				case 3: // time out
					if (mCheckUpdateflag)
						ToastUtil.showMessageShort("网络连接超时！");
					break;
				default:
					break;
				}
			}
		});
	}
	/**
	 * Message 0 follows a successful chat logout and sends the server logout with session id and
	 * uid. Message 1 follows a failed one, dismisses the progress dialog and shows a failure
	 * toast.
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
				UserController.userLogout(SettingActivity.this, new DataCallBackLogout(), mapLogout);
				break;
			case 1:
				EasyProgressDialog.dismiss();
				ToastUtil.showMessageShort(SettingActivity.this, ToolBox.getString(R.string.tui_chu_shi_bai));
				break;
			default:
				break;
			}
			
		}
	};
	/**
	 * <P>退出登录的回调</P>
	 */
	private class DataCallBackLogout extends ControlBack<NetResult> {

		/**
		 * On success this shows a fixed logout message and calls ToolBox.userExitHandle. On
		 * failure it always shows the generic retry text, whatever the error type.
		 */
		@Override
		public void onSuccess(NetResult<NetResult> netResult) {
			EasyProgressDialog.dismiss();
			String msg = ToolBox.getString(R.string.tuihcu_success);
			Toast.makeText(SettingActivity.this, msg, Toast.LENGTH_SHORT).show();
			ToolBox.userExitHandle(SettingActivity.this);
		}

		@Override
		public void onFailure(Throwable error) {
			EasyProgressDialog.dismiss();
			onHandOtherException(error, -2320,
						ToolBox.getString(R.string.cao_zuo_shi_bai_qing_chong_shi));
		}
	}
	
	/**
	 * <P>推送设置的回调</P>
	 */
	private class DataCallBackPushSet extends ControlBack<PushModel> {

		/**
		 * On success this always shows the fixed setting_sucess text. Both paths dismiss the
		 * progress dialog opened by uploadPushSetting.
		 */
		@Override
		public void onSuccess(NetResult<PushModel> netResult) {
			EasyProgressDialog.dismiss();
			String msg;				
			msg = netResult.msg;
			msg = ToolBox.getString(R.string.setting_sucess);
			Toast.makeText(SettingActivity.this, msg, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onFailure(Throwable error) {
			EasyProgressDialog.dismiss();
			onHandOtherException(error, -2320,
						ToolBox.getString(R.string.cao_zuo_shi_bai_qing_chong_shi));
		}
	}
}
