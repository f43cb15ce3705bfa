/*
 * Shows the about screen: a white-on-blue title bar and one text line built from the app's version
 * name and the UMENG_CHANNEL value in the application's manifest meta-data. openActivity is the
 * entry point, and onCreate binds the views before filling them.
 */
package com.drarono.partner.module.user;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.drarono.partner.R;
import com.drarono.partner.base.BaseFragmentActivity;
import com.drarono.partner.base.view.TitleView;
import com.drarono.partner.tool.ToolBox;

/**
 * <P>关于</P>
 * 
 */
public class AboutActivity extends BaseFragmentActivity {

	/** 版本号 */
	private TextView mVersion;
	/**
	 * initView must run before initData, because initData writes into mVersion, which initView
	 * looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initView();
		initData();
	}

	private void initData(){
		// For version name 1.2 and channel abc the text becomes 版本1.2_abc. If getUMChanel returned
		// null, string concatenation would give 版本1.2_null.
		String version = "版本" + ToolBox.getCurrentVersionName(this);
		String channel = getUMChanel();
		version += "_" + channel;
		mVersion.setText(version);
	}
	
	/**
	 * <P>初始化的View</P>
	 * <P>参数： void.</P>
	 * <P>返回：void.</P>
	 */
	private void initView() {
		initTitleViews();
		mVersion = (TextView) findViewById(R.id.tx_version);
	}

	/**
	 * <P>title的初始化</P>
	 * <P>参数： void.</P>
	 * <P>返回：void.</P>
	 */
	private void initTitleViews() {
		mTitleView = (TitleView) findViewById(R.id.title_view);
		mTitleView.setLayoutFlag(TitleView.TITLE_STYLE4);
		mTitleView.setCenterTitieText(ToolBox.getString(R.string.about));
		mTitleView.setBackground(R.drawable.bg_2467d5);
		mTitleView.setRightTxtBtnText(R.string.finish);
		mTitleView.setCenterTxtColor(Color.WHITE);
		mTitleView.setRightTxtBtnTextColor(Color.WHITE);
	}
	
	/**
	 * <P>启动Activity的方法</P>
	 * <P>参数：@param context</P>
	 * <P>返回：void.</P>
	 */
	public static void openActivity(Context context) {
		Intent intent = new Intent(context, AboutActivity.class);
		context.startActivity(intent);
	} 
	
	/**
	  * 获取友盟发布的渠道号
	  * 
	  */  
	  private String getUMChanel() {  
		  // Starts empty so that any exception returns an empty channel, including a
		  // NullPointerException when the application has no meta-data bundle.
		  String msg = "";  
		  try {  
		    
		   ApplicationInfo appInfo = getPackageManager()   
		    		.getApplicationInfo(getPackageName(),   
		    		PackageManager.GET_META_DATA);  
		   msg = appInfo.metaData.getString("UMENG_CHANNEL");  
		    
		  } catch (Exception e) {  
		  }  
		  return msg;  
		 } 
}
