/*
 * Shows one peer's profile, fetched from the server by sale id, and lets the user add the peer,
 * accept the peer's invitation or message the peer. onCreate reads the launch extras, binds the
 * views and then sends a request. The request's callback caches the returned model, fills the
 * views and sets the submit button's label and mode through mSendMessage. Tapping submit either
 * opens a chat or posts a friend request or acceptance, both to the backend and to the chat SDK on
 * a worker thread. A successful friend call sets hasSubmited, which makes back navigation return
 * RESULT_OK with the list position.
 */
package com.drarono.partner.module.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.drarono.partner.R;
import com.drarono.partner.asyncontroller.ControlBack;
import com.drarono.partner.asyncontroller.FriendController;
import com.drarono.partner.asyncontroller.NearByPeerController;
import com.drarono.partner.base.BaseFragmentActivity;
import com.drarono.partner.base.view.TitleView;
import com.drarono.partner.db.dao.PeerDetailDao;
import com.drarono.partner.db.model.PeerDetailModel;
import com.drarono.partner.exception.CApiException;
import com.drarono.partner.model.NetResult;
import com.drarono.partner.module.chat.ChatActivity;
import com.drarono.partner.tool.EasyMobclickAgent;
import com.drarono.partner.tool.NetUtil;
import com.drarono.partner.tool.ToastUtil;
import com.drarono.partner.tool.ToolBox;
import com.drarono.partner.tool.imageloader.EasyImageLoader;
import com.drarono.partner.tool.preferencetool.UserPreferenceUtils;
import com.drarono.partner.widget.CircleImageView;
import com.drarono.partner.widget.EasyProgressDialog;

import java.util.HashMap;

public class PeerDetailActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	/**
	 * Request code that callers may pass to openActivityForResult; nothing in this class reads it.
	 */
	public static final int REQUEST_CODE = 11111;

	private TextView mTypeTextView;
	private TextView mUserNameTextView;
	private TextView mFoursShopNameTextView;
	private TextView mSubmitTextView;
	private TextView mCarBrandTextView;
	private TextView mFoursShopAddressTextView;
	private ImageView mUserIconImageView;
	private CircleImageView mcarBrandImageView;
	/**
	 * Peer identifier taken from the SALE_ID extra; it is sent as saler_id when fetching details.
	 */
	private String mSaleId;

	/**
	 * When true, getDataFromNet sends fixed uid and saler_id values instead of the logged-in user
	 * and mSaleId.
	 */
	private boolean isTest = false;
	/**
	 * FROM value for a launch from a chat screen; the submit button then shows the send label and
	 * tapping it just finishes.
	 */
	public static final int FROM_CHAT_ACTIVITY =1;
	public static final String SALE_ID = "sale_id";
	public static final String POSITION = "position";
	public static final String FROM = "from";
	/**
	 * Row index from the POSITION extra, -1 when absent; it is echoed in the result intent so the
	 * caller can update that row.
	 */
	private int mPosition;
	private String mHx_userid;
	private PeerDetailModel mModel;
	/**
	 * Set by each successful add or accept response; it decides whether leaving the screen sets
	 * RESULT_OK.
	 */
	private boolean hasSubmited = false;
	private String mUid;
	private String mMakeName;
	private String mBrandName;
	private String mUserName;
	private String mPhoto;
	public static final String MODEL="model";
	/**
	 * Chooses what submit does: true opens or returns to chat, false runs the add or accept flow
	 * chosen by the model's status.
	 */
	private boolean mSendMessage=false;
	/**
	 * FROM extra, -1 when absent; openActivityForResult never sets it.
	 */
	private int mFrom;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_peer_detail);
		// initData and initViews must run before getDataFromNet, because the request reads mSaleId
		// and its callback writes into the views.
		initData();
		initViews();
        getDataFromNet();
	}

	private void initData() {
		mSaleId = getIntent().getStringExtra(SALE_ID);
		mPosition = getIntent().getIntExtra(POSITION, -1);
		mFrom=getIntent().getIntExtra(FROM, -1);
	}

	/**
	 * Switches which of the loading, empty, content and error panels is visible: 10 loading, 20
	 * content, 30 empty, 40 error. If any of the four containers is missing from the layout, the
	 * method returns and nothing changes.
	 */
	@Override
	protected void setDataLoadState(Activity activty, int type, final RefreshDataForNetError refreshData, String txt) {
		final RelativeLayout mLoadingView = (RelativeLayout) activty.findViewById(R.id.rl_loading);
		final RelativeLayout mEmptyView = (RelativeLayout) activty.findViewById(R.id.rl_empty_data);
		final LinearLayout mListView = (LinearLayout) activty.findViewById(R.id.ll);
		final RelativeLayout mErrorView = (RelativeLayout) activty.findViewById(R.id.rl_error);
		final ImageView mLoadingImageView = (ImageView) activty.findViewById(R.id.loading);

		if (null == mLoadingView || null == mEmptyView || null == mListView || null == mErrorView)
			return;

		switch (type) {
		case 20:   ///加载成功
			mLoadingView.setVisibility(View.GONE);
			mEmptyView.setVisibility(View.GONE);
			mErrorView.setVisibility(View.GONE);
			TextView emptytv = (TextView) activty.findViewById(R.id.empty_txt);
			emptytv.setText(txt);
			mListView.setVisibility(View.VISIBLE);

			break;

		case 10:     ///正在加载中
			mLoadingView.setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.GONE);
			mListView.setVisibility(View.GONE);
			mErrorView.setVisibility(View.GONE);
			// The cast needs R.drawable.wheel to be an AnimationDrawable; a failure is caught and
			// printed, so the loading panel still shows without the animation.
			if(null!=mLoadingImageView){
				try {
					mLoadingImageView.setBackgroundResource(R.drawable.wheel);
					AnimationDrawable anim = (AnimationDrawable) mLoadingImageView.getBackground();
					anim.start();
				}catch (Exception e){
					e.printStackTrace();
				}
			}

			break;

			case 30:
				mLoadingView.setVisibility(View.GONE);
				mEmptyView.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				mErrorView.setVisibility(View.GONE);

				break;

			case 40:    ///加载失败
				mLoadingView.setVisibility(View.GONE);
				mEmptyView.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				mErrorView.setVisibility(View.VISIBLE);

				// Type 40 needs a non-null refreshData, since the click handler calls it directly;
				// the other types ignore it.
				mErrorView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						refreshData.refresh();
					}
				});
				break;
		}
	}

	/**
	 * Shows the loading panel, then either sends the detail request with session, uid and
	 * saler_id, or, with no network, shows a toast and the retryable error panel.
	 */
	private void getDataFromNet() {
		setDataLoadState(this, 10,null, null);
		if(NetUtil.isCheckNet(this)){
			HashMap<String, String> hashmap = new HashMap<String, String>();
			hashmap.put("sessionid", UserPreferenceUtils.getSessionId());
			if(isTest){
				hashmap.put("uid", "3");
				hashmap.put("saler_id", "15");
			}else{
				hashmap.put("uid", UserPreferenceUtils.getUid());
				// The concatenation sends the text "null" when no SALE_ID extra was given.
				hashmap.put("saler_id",""+mSaleId);
			}
			NearByPeerController.getPeerDetail(this, new DataCallBack(), hashmap);
		}else{
			ToastUtil.showMessageShort(PeerDetailActivity.this, ToolBox.getString(R.string.dataexception));
			handleNetError();
		}
	}

	/**
	 * Launch used by list screens; the result carries POSITION back when a friend action succeeded
	 * before leaving.
	 */
	public static void openActivityForResult(Activity mActivity, String id,int requestCode,int position) {
		Intent mIntent = new Intent(mActivity, PeerDetailActivity.class);
		mIntent.putExtra(SALE_ID,id);
		mIntent.putExtra(POSITION, position);
		mActivity.startActivityForResult(mIntent, requestCode);

	}

	/**
	 * Launch without a result; passing FROM_CHAT_ACTIVITY as from puts the page in send mode.
	 */
	public static void openActivity(Context mContext,int from,String mSaleId2) {
		Intent mIntent = new Intent(mContext, PeerDetailActivity.class);
		mIntent.putExtra(SALE_ID,mSaleId2);
		mIntent.putExtra(FROM, from);
		mContext.startActivity(mIntent);
	}

	/**
	 * On success with data, the callback shows the content, stores the model through PeerDetailDao
	 * and fills the views. A success with null data leaves the loading panel up.
	 */
	private class DataCallBack extends ControlBack<PeerDetailModel> {

		@Override
		public void onSuccess(NetResult<PeerDetailModel> t) {
			if(t.data!=null){
				setDataLoadState(PeerDetailActivity.this,20,null,null);
				mModel=t.data;
				PeerDetailDao.getInstance().insertAndDelete(mModel);
				setDetailView(mModel);
			}
		}

		@Override
		public void onFailure(Throwable t) {
            handleNetError();
		}
	}
    /**
     * The error panel's tap reruns getDataFromNet, so each retry goes through the full loading
     * cycle again.
     */
    private void handleNetError(){
		setDataLoadState(this, 40,
				new RefreshDataForNetError() {
					@Override
					public void refresh() {
						getDataFromNet();
					}
				}, null);
	}


	/**
	 * Handles the add or accept response: it closes the progress dialog, sets hasSubmited, shows
	 * any server message, then sets the button from the cached model's isfrommobile flag, "0"
	 * giving the add label and "1" giving send mode.
	 */
	private class DataCallBackAddFriend extends ControlBack<NetResult> {

		@Override
		public void onSuccess(NetResult t) {
			EasyProgressDialog.dismiss();
			hasSubmited=true;
			if(!TextUtils.isEmpty(t.msg)){
				ToastUtil.showMessageShort(PeerDetailActivity.this, t.msg);
			}
			if(mModel!=null){
				if(TextUtils.equals(mModel.getIsfrommobile(),"0")){   ///未添加
					mSubmitTextView.setVisibility(View.VISIBLE);
					mSubmitTextView.setText(ToolBox.getString(R.string.tian_jia_dao_tong_xun_lu));
					mSendMessage=false;
				}else if(TextUtils.equals(mModel.getIsfrommobile(),"1")){                                 ///已添加  发消息
					mSubmitTextView.setVisibility(View.VISIBLE);
					mSubmitTextView.setText(ToolBox.getString(R.string.button_send));
					mSendMessage=true;
				}
			}
		}

		@Override
		public void onFailure(Throwable t) {
			EasyProgressDialog.dismiss();
			// API exceptions carry the server's message in their NetResult; other failures fall
			// back to a generic retry string, and both reach onHandOtherException with code -2320.
			if (t instanceof CApiException) {
				onHandOtherException(t, -2320, ((CApiException) t).getNetResult().msg);
			} else {
				onHandOtherException(t, -2320, ToolBox.getString(R.string.cao_zuo_shi_bai_qing_chong_shi));
			}
		}
	}

    /**
     * Besides filling the views, it keeps the hx id, names and photo that the chat intent in
     * onClick needs later.
     */
    private void setDetailView(PeerDetailModel model){
		EasyImageLoader.getInstance().displayImageAvatar(model.getPhoto(), mUserIconImageView);
		EasyImageLoader.getInstance().displayImageBrand(model.getBrand_logo(),mcarBrandImageView);
		mHx_userid=model.getHx_userid();
		mMakeName=model.getMake_name();
		mBrandName=model.getBrand_name();
		mUserName=model.getName();
		mPhoto=model.getPhoto();
		mUserNameTextView.setText(TextUtils.isEmpty(model.getName())?"":model.getName());
		mFoursShopNameTextView.setText(TextUtils.isEmpty(model.getDealer_name())?"":model.getDealer_name());
		mFoursShopAddressTextView.setText(TextUtils.isEmpty(model.getDealer_address())?"":model.getDealer_address());
		// The brand label prefers make_name, then brand_name, else empty; for example make "A"
		// with brand "B" shows "A".
		if(!TextUtils.isEmpty(model.getMake_name())){
			mCarBrandTextView.setText(model.getMake_name());
		}else if(!TextUtils.isEmpty(model.getBrand_name())){
			mCarBrandTextView.setText(model.getBrand_name());
		}else{
			mCarBrandTextView.setText("");
		}

		// From a chat, status is ignored and the button sends. Otherwise "isfriend" gives send
		// mode, and "wait", "isinvited" and "add" give the add label with mSendMessage false. Any
		// other status leaves the button as the layout defines it.
		if(mFrom==FROM_CHAT_ACTIVITY){
			mSubmitTextView.setVisibility(View.VISIBLE);
			mSubmitTextView.setText(ToolBox.getString(R.string.button_send));
			mSendMessage=true;
		}else{
			if (TextUtils.equals("wait", model.getStatus())) {   ///待对方验证

				mSubmitTextView.setVisibility(View.VISIBLE);
				mSubmitTextView.setText(ToolBox.getString(R.string.tian_jia_dao_tong_xun_lu));
				mSendMessage=false;
			} else if (TextUtils.equals("isinvited", model.getStatus())) { ///邀请我

				mSubmitTextView.setVisibility(View.VISIBLE);
				mSubmitTextView.setText(ToolBox.getString(R.string.tian_jia_dao_tong_xun_lu));
				mSendMessage=false;
			} else if (TextUtils.equals("isfriend", model.getStatus())) {   //是好友
				mSubmitTextView.setVisibility(View.VISIBLE);
				mSubmitTextView.setText(ToolBox.getString(R.string.button_send));
				mSendMessage=true;
			} else if (TextUtils.equals("add", model.getStatus())) {    ////未添加
				mSubmitTextView.setVisibility(View.VISIBLE);
				mSubmitTextView.setText(ToolBox.getString(R.string.tian_jia_dao_tong_xun_lu));
				mSendMessage=false;
			}
		}

    }
	private void initViews() {
		mUserIconImageView = (ImageView) findViewById(R.id.iv_user_icon);
		mcarBrandImageView=(CircleImageView)findViewById(R.id.iv_carbrandimage);
		mUserNameTextView = (TextView) findViewById(R.id.tv_user_name);
		mFoursShopNameTextView = (TextView) findViewById(R.id.tv_fours_shop_name);
		mSubmitTextView = (TextView) findViewById(R.id.tv_submit);
		mCarBrandTextView = (TextView) findViewById(R.id.tv_car_brand);
		mFoursShopAddressTextView = (TextView) findViewById(R.id.tv_fours_shop_address);
		mSubmitTextView.setOnClickListener(this);
		initTitleViews();
	}

	/**
	 * The title's back arrow repeats the result logic of onKeyDown, so both exits report a
	 * submitted change the same way.
	 */
	private void initTitleViews() {
		mTitleView = (TitleView) findViewById(R.id.title_view);
		mTitleView.setLayoutFlag(TitleView.TITLE_STYLE4);
		mTitleView.setCenterTitieText(ToolBox.getString(R.string.xiang_qing_ye));
		mTitleView.setLeftImgBtnClickEvent(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hasSubmited) {
					Intent intent = new Intent();
					intent.putExtra(POSITION, mPosition);
					setResult(RESULT_OK, intent);
				}
				finish();
			}
		});
	}

	/**
	 * Consumes the back key so the result can be set before finish.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (hasSubmited) {
				Intent intent = new Intent();
				intent.putExtra(POSITION, mPosition);
				setResult(RESULT_OK, intent);
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_submit:
				if(mSendMessage){
					EasyMobclickAgent.onEvent(this, "contacts-details-send");
					// In send mode opened from a chat, finishing returns to that chat instead of
					// stacking a new one.
					if(mFrom==FROM_CHAT_ACTIVITY){    ///返回
						finish();
					}else{
						// A chat opens when the peer has a hx id and the chat login flag is set;
						// if not, the tap only records the analytics event.
						if(!TextUtils.isEmpty(mHx_userid)&&UserPreferenceUtils.getHxIsLogin()){
							Intent intent=new Intent(this,ChatActivity.class);
							intent.putExtra("userId",mHx_userid);
							intent.putExtra("from",10001);
							intent.putExtra("nick_name", mUserName);
							intent.putExtra("photo_url", mPhoto);
							intent.putExtra("brand_name", mMakeName);
							intent.putExtra("sender_identity", 1);
							// Title joins name and make, e.g. name "Sam" with make "X" gives
							// "Sam(X)".
							intent.putExtra("titletext",mUserName+"("+mMakeName+")");
							startActivity(intent);
						}
					}
				}else{
					EasyMobclickAgent.onEvent(this, "contacts-details-add");
					// mModel stays null until the detail load succeeds, so tapping earlier does
					// nothing beyond the analytics event.
					if(mModel!=null){
						HashMap<String, String> hashmap = new HashMap<String, String>();
						// For "add" the current user is owner and the peer is friend, with action
						// "add". For "isinvited" the roles swap, so the inviter is owner and the
						// current user is friend, with action "accept".
						if (TextUtils.equals(mModel.getStatus(), "add")) {    ///未添加

							EasyProgressDialog.showProgress(this, ToolBox.getString(R.string.zheng_zai_chu_li_zhong));
							hashmap.put("sessionid", UserPreferenceUtils.getSessionId());
							hashmap.put("saler_id", UserPreferenceUtils.getUid());
							hashmap.put("owner_hxid", UserPreferenceUtils.getHxUserId());
							hashmap.put("friend_id", mModel.getSaler_id());
							hashmap.put("friend_hxid", mModel.getHx_userid());
							hashmap.put("action_type", "add");
							hashmap.put("isfrommobile", "0");
							FriendController.addFriend(new DataCallBackAddFriend(), hashmap);
							// The SDK contact call runs on its own thread, apart from the backend
							// call; its failures are only printed and do not affect the dialog or
							// hasSubmited.
							new Thread() {
								@Override
								public void run() {
									try {
										EMContactManager.getInstance()
												.addContact(mModel.getHx_userid(), "sl");
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}.start();

						} else if (TextUtils.equals(mModel.getStatus(), "isinvited")) {  //邀请我验证

							EasyProgressDialog.showProgress(this, ToolBox.getString(R.string.zheng_zai_chu_li_zhong));
							hashmap.put("sessionid", UserPreferenceUtils.getSessionId());
							hashmap.put("saler_id", mModel.getSaler_id());
							hashmap.put("owner_hxid", mModel.getHx_userid());
							hashmap.put("friend_id", UserPreferenceUtils.getUid());
							hashmap.put("friend_hxid", UserPreferenceUtils.getHxUserId());
							hashmap.put("action_type", "accept");
							hashmap.put("isfrommobile", "0");
							FriendController.addFriend(new DataCallBackAddFriend(), hashmap);
							// Accepting in the chat SDK likewise runs off the main thread and does
							// not wait for the backend response.
							new Thread() {
								@Override
								public void run() {
									try {
										EMChatManager.getInstance().acceptInvitation(mModel.getHx_userid());
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}.start();
						} else if (TextUtils.equals(mModel.getStatus(), "isfriend")) {  ///已经是好友
							// A friend status reached here shows a message only; the send path
							// normally handles friends because mSendMessage is true for them.
							ToastUtil.showMessageShort(PeerDetailActivity.this, ToolBox.getString(R.string.yi_shi_hao_you));
						} else if (TextUtils.equals(mModel.getStatus(), "wait")) {    //待对方验证
							ToastUtil.showMessageShort(PeerDetailActivity.this, ToolBox.getString(R.string.deng_dai_yan_zheng_zhong));
						}
					}
				}
				break;
		}
	}
}
