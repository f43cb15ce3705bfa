/*
 * Shows one customer's consultation sheet: a title bar plus a customer's name, car model, masked
 * phone number and purchase timeframe. The screen is opened through openActivity, which packs the
 * customer id and details into the Intent. onCreate switches to the loading state, reads the
 * extras and then requests the sheet from the server with the stored session and salesperson id.
 * DataCallBack either fills the views from the returned model and shows the content, or shows an
 * error panel that retries the same request when tapped. setDataLoadState toggles four containers
 * in the layout so that exactly one of loading, content, empty or error is visible.
 */
package com.drarono.partner.module.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarono.partner.R;
import com.drarono.partner.asyncontroller.ControlBack;
import com.drarono.partner.asyncontroller.CustomerConsultationController;
import com.drarono.partner.base.BaseFragmentActivity;
import com.drarono.partner.base.view.TitleView;
import com.drarono.partner.model.CustomerConsultationModel;
import com.drarono.partner.model.NetResult;
import com.drarono.partner.tool.ToolBox;
import com.drarono.partner.tool.preferencetool.UserPreferenceUtils;

import java.util.HashMap;

public class CustomerConsultationActivity extends BaseFragmentActivity {
	public static final String USER_NAME = "user_name";
	public static final String USER_CARTYPE_TOP = "user_cartype_top";
	public static final String USER_CARTYPE_BOTTOM = "user_cartype_bottom";
	public static final String USER_BUY_CAR_DATE = "user_buy_car_date";
	public static final String USER_PHONE = "user_phone";
	
	private String mUserName;
	private String mCarType;
	private int mBuyCarDate;
	private String mUserPhone;
	
	private TextView mUserBuyCarDateTextView;
	private TextView mUserNameTextView;
	private TextView mCarTypeBottomTextView;
	private TextView mCarTypeTopTextView;
	private TextView mUserPhoneTextView;
	
	private String mUserID;
	/**
	 * Private, so within this class only openActivity writes this extra; initData reads it as the
	 * uid sent to the server.
	 */
	private static final String  USER_ID = "user_id";
	 /**
	  * Written only in DataCallBack.onSuccess, and setViews dereferences it, so setViews must not
	  * run before a successful response.
	  */
	 private CustomerConsultationModel mCustomerConsulationModel;
	 private String mCarTypeTop;
	 private String mCarTypeBottom;
	 private TextView mCarTypeTextView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_consultation);
		// 10: show loading
		setDataLoadState(this,10,null,null);
		// The loading state is set before initViews because setDataLoadState finds its containers
		// itself and does not need the fields assigned here.
		initViews();
		initData();
	}
	private void initViews() {
		mUserBuyCarDateTextView = (TextView) findViewById(R.id.tv_user_buy_car_date);
		mUserPhoneTextView = (TextView) findViewById(R.id.tv_user_phone);
		mUserNameTextView = (TextView) findViewById(R.id.tv_user_name);
		mCarTypeBottomTextView = (TextView) findViewById(R.id.tv_cartype_bottom);
		mCarTypeTopTextView = (TextView) findViewById(R.id.tv_cartype_top);
		
		initTitleViews();
	}
	private void initTitleViews() {
		 mTitleView =  (TitleView)findViewById(R.id.title_view);
		    mTitleView.setLayoutFlag(TitleView.TITLE_STYLE4);
		    mTitleView.setCenterTitieText(ToolBox.getString(R.string.ke_hu_zi_xun_dan));
	}
	
	private void initData() {
		mUserName = getIntent().getStringExtra(USER_NAME);
		mCarTypeTop = getIntent().getStringExtra(USER_CARTYPE_TOP);
		mCarTypeBottom = getIntent().getStringExtra(USER_CARTYPE_BOTTOM);
		// Falls back to -1 when the extra is absent.
		mBuyCarDate = getIntent().getIntExtra(USER_BUY_CAR_DATE,-1);
		mUserPhone = getIntent().getStringExtra(USER_PHONE);
		mUserID = getIntent().getStringExtra(USER_ID);
		// The request goes out once the extras are stored, because the uid parameter is taken from
		// mUserID.
		getCustomerConsultationForNet();
	}
	private void getCustomerConsultationForNet() {
		 // The request carries the saved session id, the logged-in user's uid as saler_id and the
		 // customer's id from the Intent.
		 HashMap<String, String> params = new HashMap<String, String>();
	      params.put("sessionid", UserPreferenceUtils.getSessionId());
	      params.put("saler_id", UserPreferenceUtils.getUid());
	      params.put("uid", mUserID);
	      CustomerConsultationController.getCustomer(new DataCallBack(), params);		
	}
	 /**
	  * Handles the reply to getCustomer; it writes the model field and switches the load state
	  * from inside the activity.
	  */
	 private class DataCallBack extends ControlBack<CustomerConsultationModel>{
	    	@Override
	    	public void onSuccess(NetResult<CustomerConsultationModel> result) {
	    		mCustomerConsulationModel = result.data;
	    		// The views are filled before the content container is made visible, so the
	    		// content never shows with stale text.
	    		setViews();
	    		setDataLoadState(CustomerConsultationActivity.this,20,null,null);
	    	}
	    	@Override
	    	public void onFailure(Throwable error) {
	    		// The retry runs the same request with freshly read parameters; setDataLoadState
	    		// wires it to a tap on the error panel.
	    		setDataLoadState(CustomerConsultationActivity.this,40,new BaseFragmentActivity.RefreshDataForNetError() {
					@Override
					public void refresh() {
						getCustomerConsultationForNet();
					}
				},null);
	    	}
	    }
	/**
	 * Fills the views only from the server model; an empty name or model name leaves the layout's
	 * default text in place.
	 */
	private void setViews() {
	    // Type codes 1, 2 and 3 become "within 7 days", "within a month" and "within 3 months";
	    // any other value leaves the date text unchanged.
	    if(TextUtils.equals("1",mCustomerConsulationModel.getType())){
	    	mUserBuyCarDateTextView.setText("7天内");
	    }
	    if(TextUtils.equals("2",mCustomerConsulationModel.getType())){
	    	mUserBuyCarDateTextView.setText("一个月内");
	    }
	    if(TextUtils.equals("3",mCustomerConsulationModel.getType())){
	    	mUserBuyCarDateTextView.setText("3个月以内");
	    }
	    if(!TextUtils.isEmpty(mCustomerConsulationModel.getModel_name())){
	    	mCarTypeTopTextView.setText(mCustomerConsulationModel.getModel_name());
	    }
	    
	    if(!TextUtils.isEmpty(mCustomerConsulationModel.getName())){
	    	mUserNameTextView.setText(mCustomerConsulationModel.getName());
	    }
	    
	    // A phone longer than 5 characters keeps its first and last three characters around five
	    // asterisks, e.g. "13812345678" becomes "138*****678" and "123456" becomes "123*****456".
	    if(!TextUtils.isEmpty(mCustomerConsulationModel.getPhone()) && mCustomerConsulationModel.getPhone().length() > 5){
	    	 mUserPhoneTextView.setText(mCustomerConsulationModel.getPhone().substring(0, 3)+"*****"+mCustomerConsulationModel.getPhone().substring(mCustomerConsulationModel.getPhone().length()-3, mCustomerConsulationModel.getPhone().length()));
	    }else{
	    	 // Phones of 5 characters or fewer, empty or null are shown exactly as received.
	    	 mUserPhoneTextView.setText(mCustomerConsulationModel.getPhone());
	    }
	}
	/**
	 * Entry point for callers; the model name goes into the top car-type extra and the date is
	 * sent as an int.
	 */
	public static void openActivity(Context context,String uid, String username, 
            String model_name, int date, String phone){    
        Intent intent = new Intent(context, CustomerConsultationActivity.class);
        intent.putExtra(USER_ID,uid);            
        intent.putExtra(USER_NAME,username);
        intent.putExtra(USER_CARTYPE_TOP,model_name);
        intent.putExtra(USER_BUY_CAR_DATE,date);
        intent.putExtra(USER_PHONE,phone);
        context.startActivity(intent);
	}
	// load_statue: 10 loading, 20 content, 30 empty, 40 error
	@Override
	protected void setDataLoadState(Activity activty,
			int load_statue, final BaseFragmentActivity.RefreshDataForNetError refreshData,String msg) {
		 // The views are looked up on the activity passed in at each call, rather than taken from
		 // fields.
		 RelativeLayout loading_view = (RelativeLayout) activty.findViewById(R.id.rl_loading);
	     RelativeLayout empty_view = (RelativeLayout) activty.findViewById(R.id.rl_empty_data);
	     LinearLayout list_view = (LinearLayout)activty.findViewById(R.id.ll);
	     RelativeLayout error_view = (RelativeLayout)activty.findViewById(R.id.rl_error);
	     ImageView loading_imageview = (ImageView)activty.findViewById(R.id.loading);
	 	 // If any of the four containers is missing, the call changes nothing; the loading image
	 	 // alone is optional.
	 	 if (loading_view == null || empty_view == null || list_view == null || error_view == null) {
			return;
		}
	 	 // Codes other than 10, 20, 30 and 40 fall through without changing any visibility.
	 	 switch(load_statue){
	 	 case 10:
	 		 loading_view.setVisibility(View.VISIBLE);
	 		 empty_view.setVisibility(View.GONE);
	 		 list_view.setVisibility(View.GONE);
	 		 error_view.setVisibility(View.GONE);
	 		 // The wheel animation starts only if the image exists, and a failure to cast or start
	 		 // it is printed rather than thrown.
	 		 if (loading_imageview != null) {
	 		 	try {
	 				loading_imageview.setBackgroundResource(R.drawable.wheel);
	 				AnimationDrawable anim = (AnimationDrawable) loading_imageview
	 						.getBackground();
	 				anim.start();
	 			} catch (Exception e) {
	 				e.printStackTrace();
	 			}
	 		 }
	 		 break;
	 	 case 20:
	 		 loading_view.setVisibility(View.GONE);
	 		 empty_view.setVisibility(View.GONE);
	 		 error_view.setVisibility(View.GONE);
	 		 // The message is written into the empty-state text although that panel is hidden;
	 		 // onSuccess passes null, which clears it.
	 		 TextView emptytxt = (TextView) activty.findViewById(R.id.empty_txt);
	 		 emptytxt.setText(msg);
	 		 list_view.setVisibility(View.VISIBLE);
	 		 break;
	 	 case 30:
	 		 loading_view.setVisibility(View.GONE);
	 		 empty_view.setVisibility(View.VISIBLE);
	 		 list_view.setVisibility(View.GONE);
	 		 error_view.setVisibility(View.GONE);
	 		 break;
	 	 case 40:
	 		 loading_view.setVisibility(View.GONE);
	 		 empty_view.setVisibility(View.GONE);
	 		 list_view.setVisibility(View.GONE);
	 		 error_view.setVisibility(View.VISIBLE);
	 		 // Each entry into the error state replaces the panel's click listener, so a tap
	 		 // always runs the most recent refresh callback.
	 		 error_view.setOnClickListener(new View.OnClickListener() {
	 			 
					@Override
					public void onClick(View v) {
						refreshData.refresh();
					}
				});
	 		 break;
	 	 }
	  }
	
}
