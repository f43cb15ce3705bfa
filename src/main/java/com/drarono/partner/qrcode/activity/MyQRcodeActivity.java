/*
 * Shows one of two QR codes, chosen by the "to" extra. The app-download code encodes fixed content
 * locally and keeps the bitmap in the shared image cache under QR. The personal code encodes a
 * token fetched from the server, and mRunnable repeats that fetch every REFRESHTIME while the
 * screen is visible. Data flows from getQRecodeFromNet through UserController to DataCallBack,
 * which stores the token in mContentsToEncode and starts MyShowViewWork. That task encodes it via
 * getQRCodeImage and deleteWhite. setDataLoadState swaps the loading, error and content panes with
 * flags 10 (loading), 20 (loaded), 30 (empty) and 40 (error).
 */
package com.drarono.partner.qrcode.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.drarono.partner.R;
import com.drarono.partner.asyncontroller.ControlBack;
import com.drarono.partner.asyncontroller.UserController;
import com.drarono.partner.base.BaseFragmentActivity;
import com.drarono.partner.base.view.TitleView;
import com.drarono.partner.model.MyQRCodeUrlModel;
import com.drarono.partner.model.NetResult;
import com.drarono.partner.tool.ToolBox;
import com.drarono.partner.tool.chattool.ChatImageCacheUtils;
import com.drarono.partner.tool.preferencetool.UserPreferenceUtils;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class MyQRcodeActivity extends BaseFragmentActivity implements View.OnClickListener {

	private LinearLayout mBgLinearLayout; //整个布局	
	private TitleView mTitleView;
	private ImageView mQrcodeImage;
	private TextView mRefreshView;
	private TextView mRefresh;
	private boolean isRefreshing;
	
	public static final String TO = "to";
	public static final int TO_DRARONO_APP_QRCODE = 10;//应用下载二维码
	public static final int TO_MY_QRCODE = 20;//个人二维码
	/**
	 * Records whether a cached bitmap existed when encoding was started; MyShowViewWork reads it
	 * to pick its branch.
	 */
	private Boolean mIsCache = false;
	private int mFrom;
	private static final String QR="com.drarono.partner.qrcode.activity.qr";
	private ChatImageCacheUtils mChatImageCacheUtils;
	private final String TAG = MyQRcodeActivity.class.getSimpleName();
	private static final int WHITE = 0xFFFFFFFF;  
    private static final int BLACK = 0xFF000000;  
 
    private String mContentsToEncode;
    /**
     * 180000 ms, so the personal code is re-fetched every three minutes.
     */
    private final long REFRESHTIME = 180000;
	/**
	 * Created at field init on the main thread, so mRunnable and its network calls start on the UI
	 * thread.
	 */
	private Handler mHandler = new Handler();
	// 定时刷新个人二维码
	Runnable mRunnable = new Runnable(){  
	  
      @Override  
        public void run() {  
    	  getQRecodeFromNet();
        	// Reposts itself after each fetch, keeping the refresh going until onStop removes it.
        	mHandler.postDelayed(this, REFRESHTIME);  
      }  
 }; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myqrcode);
		initData();
		initView();
		if(mFrom == TO_MY_QRCODE) {
			// The first fetch starts 100 ms after creation rather than straight away.
			mHandler.postDelayed(mRunnable, 100); 
			mRefreshView.setText(ToolBox.getString(R.string.prompt_user_scan_qrcode));
		}else if(mFrom == TO_DRARONO_APP_QRCODE) {
			mRefreshView.setText(ToolBox.getString(R.string.prompt_user_download));
			setDataLoadState(this, 10, null, null);
			mContentsToEncode = "http://dl.app.example/y10012";
			// Encodes only when nothing is cached under QR; otherwise the cached bitmap is shown
			// directly.
			if (mChatImageCacheUtils.get(QR) == null) {
				mIsCache = false;
				new MyShowViewWork().execute();
			} else {
				mIsCache = true;
				mQrcodeImage.setImageBitmap(mChatImageCacheUtils.get(QR));
			}
			
		}
	}
	
	/**
	 * Pass TO_MY_QRCODE or TO_DRARONO_APP_QRCODE; any other value sets no title and starts no
	 * load.
	 */
	public static void openActivity(Context context,int from){
		Intent intent = new Intent(context,MyQRcodeActivity.class);
		intent.putExtra(TO, from);
		context.startActivity(intent);
	}
	
	private void initData() {
		mFrom = getIntent().getIntExtra(TO, -1);
		mChatImageCacheUtils = ChatImageCacheUtils.getInstance();
	}
	
	private void initView() {		
		initTitleViews();
		mQrcodeImage = (ImageView) findViewById(R.id.qrcode_image);
		mRefreshView = (TextView) findViewById(R.id.tv_txt_refresh);
		mRefresh = (TextView) findViewById(R.id.click_txt_refresh);
		if(mFrom == TO_MY_QRCODE) {
			mRefresh.setVisibility(View.VISIBLE);
			mRefresh.setOnClickListener(this);
			mQrcodeImage.setOnClickListener(this);			
		}else {
			mRefresh.setEnabled(false);
			mQrcodeImage.setEnabled(false);
			mRefresh.setVisibility(View.GONE);
		}
		mBgLinearLayout = (LinearLayout) findViewById(R.id.ll);
		// The content pane stays hidden until a code is shown.
		mBgLinearLayout.setVisibility(View.GONE);
		
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Stops the periodic refresh while the activity is not visible; onRestart starts it again.
		mHandler.removeCallbacks(mRunnable);
	}

	// 回到前台后重新开始定时刷新
	@Override
	protected void onRestart() {
		super.onRestart();
		if(mFrom == TO_MY_QRCODE) {
			mHandler.postDelayed(mRunnable, 100);
		}
	}
	
	//二维码网络获取
	private void getQRecodeFromNet(){		
		// Shows the loading pane before each request, including the timed refreshes.
		setDataLoadState(this, 10, null, null); 
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put("uid", UserPreferenceUtils.getUid());
		hashmap.put("sessionid", UserPreferenceUtils.getSessionId());
		UserController.getMyQRCode(this, new DataCallBack(), hashmap);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qrcode_image:
			getQRecodeFromNet();
			break;
			
		case R.id.click_txt_refresh:
			getQRecodeFromNet();
			break;
		default:
			break;
		}
	}
	
	 /** 
     * 得到二维码图片中有效的部分 
     */  
    public static BitMatrix deleteWhite(BitMatrix matrix){  
        // getEnclosingRectangle returns left, top, width and height. Example: {12, 12, 25, 25}
        // gives a 26x26 result copied from source columns and rows 12 to 37.
        int[] rec = matrix.getEnclosingRectangle();  
        int resWidth = rec[2] + 1;  
        int resHeight = rec[3] + 1;  
          
        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);  
        resMatrix.clear();  
        for(int i = 0; i < resWidth; i++){  
            for(int j = 0; j < resHeight; j++){  
                // Shifts each source bit by the rectangle's left and top offset so the code starts
                // at 0,0.
                if (matrix.get(i + rec[0], j + rec[1]))  
                    resMatrix.set(i, j);  
            }  
        }  
        return resMatrix;  
    }  
    
    /**
     * 生成二维码
     */
    private Bitmap getQRCodeImage(){
		try {
			if (TextUtils.isEmpty(mContentsToEncode)) {  
				return null;
	        }
			String mCharacterSet = "utf-8";    //二维码内容的编码
			Map<EncodeHintType, Object> hints = null;
			if (mCharacterSet != null) {  
			    hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);  
			    hints.put(EncodeHintType.CHARACTER_SET, mCharacterSet);  
			}
			QRCodeWriter writer = new QRCodeWriter(); 
			// Encodes at 100 dp square in pixels; deleteWhite then trims the white border.
			BitMatrix result1 = writer.encode(mContentsToEncode, BarcodeFormat.QR_CODE,ToolBox.dip2px(this, 100), ToolBox.dip2px(this, 100), hints);
			BitMatrix result = deleteWhite(result1);
			int width = result.getWidth();  
			int height = result.getHeight();  
			int[] pixels = new int[width * height];  
			for (int y = 0; y < height; y++) {  
	            // Pixels are row-major: for a 3-wide matrix, module x=2, y=1 goes to index 1*3+2 =
	            // 5.
	            int offset = y * width;  
	            for (int x = 0; x < width; x++) {  
	                 pixels[offset + x] = result.get(x, y) ? BLACK:WHITE;  
	            }  
	        } 
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);  
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);  
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	private  void initTitleViews() {
		mTitleView = (TitleView) findViewById(R.id.title_view);
		mTitleView.setLayoutFlag(TitleView.TITLE_STYLE4);
		if(mFrom == TO_DRARONO_APP_QRCODE) {
			mTitleView.setCenterTitieText(ToolBox.getString(R.string.drarono_qrcode));
		}else if(mFrom == TO_MY_QRCODE) {
			mTitleView.setCenterTitieText(ToolBox.getString(R.string.my_qrcode));
		}
	}
	
	//生成二维码
	class MyShowViewWork extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			
			// Only this branch writes the result to the cache and falls back to a default icon on
			// null.
			if (mIsCache) {
				if (result != null) {
					mQrcodeImage.setImageBitmap(result);
					mQrcodeImage.setScaleType(ImageView.ScaleType.FIT_XY);
					mChatImageCacheUtils.put(QR, result);
				} else {					
					mQrcodeImage.setImageResource(R.drawable.identity_icon);
					mQrcodeImage.setScaleType(ImageView.ScaleType.FIT_XY);
				}
			} else {
				mQrcodeImage.setImageBitmap(result);
				mQrcodeImage.setScaleType(ImageView.ScaleType.FIT_XY);
			}
			// Shows the content and switches to the loaded state in every branch.
			mBgLinearLayout.setVisibility(View.VISIBLE);
			setDataLoadState(MyQRcodeActivity.this, 20, null, null); 
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bitmap = getQRCodeImage();
			return bitmap;
		}
		
	}
	
	/**
	 * 拉取二维码异步通知
	 *
	 */
	private class DataCallBack extends ControlBack<MyQRCodeUrlModel> {
		@Override
		public void onSuccess(NetResult<MyQRCodeUrlModel> t) {
			// A missing result, data or empty token counts as an error, with a retry that repeats
			// the fetch.
			if( t!= null && t.data != null && !TextUtils.isEmpty(t.data.code_token)){
				mContentsToEncode = t.data.code_token;				
				// When a bitmap is cached under QR, it is shown instead of encoding the new token.
				if (mChatImageCacheUtils.get(QR) == null) {
					mIsCache = false;
					new MyShowViewWork().execute();
				} else {
					mIsCache = true;
					mQrcodeImage.setImageBitmap(mChatImageCacheUtils.get(QR));
					mBgLinearLayout.setVisibility(View.VISIBLE);
					setDataLoadState(MyQRcodeActivity.this, 20, null, null); 
				}
			}else{
				setDataLoadState(MyQRcodeActivity.this, 40, new RefreshDataForNetError() {

					@Override
					public void refresh() {
						getQRecodeFromNet();
					}
				}, null);
			}
		}

		@Override
		public void onFailure(Throwable error) {
			setDataLoadState(MyQRcodeActivity.this, 40, new RefreshDataForNetError() {

				@Override
				public void refresh() {
					getQRecodeFromNet();
				}
			}, null);
		}
	}
	
	@Override
	protected void setDataLoadState(Activity activty, int stateFlag, final RefreshDataForNetError refreshData,String txt) {
		// Views are looked up in the given activity on every call, so its layout must contain
		// these ids.
		RelativeLayout mLoadingView = (RelativeLayout) activty.findViewById(R.id.rl_loading);
		RelativeLayout mEmptyView = (RelativeLayout) activty.findViewById(R.id.rl_empty_data);
		LinearLayout mListView = (LinearLayout) activty.findViewById(R.id.ll);
		RelativeLayout mErrorView = (RelativeLayout) activty.findViewById(R.id.rl_error);
		ImageView mLoadingImageView = (ImageView)activty.findViewById(R.id.loading);
		// If any of the four panes is missing, the call does nothing at all.
		if (mLoadingView == null || mEmptyView == null || mListView == null || mErrorView == null) {
			return;
		}
		// Flags other than 10, 20, 30 and 40 change nothing.
		switch (stateFlag) {
		case 10: // 加载中
			mLoadingView.setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.GONE);
			mListView.setVisibility(View.GONE);
			mErrorView.setVisibility(View.GONE);
			if (mLoadingImageView != null) {
				try {
					mLoadingImageView.setBackgroundResource(R.drawable.wheel);
					AnimationDrawable anim = (AnimationDrawable) mLoadingImageView
							.getBackground();
					anim.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case 30: // 数据为空
			mLoadingView.setVisibility(View.GONE);
			mEmptyView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			mErrorView.setVisibility(View.GONE);

			break;
		case 40: // 加载出错
			mLoadingView.setVisibility(View.GONE);
			mEmptyView.setVisibility(View.GONE);
			mListView.setVisibility(View.GONE);
			mErrorView.setVisibility(View.VISIBLE);
			// Error-pane taps call refreshData, so callers passing 40 must supply a non-null
			// callback.
			mErrorView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					refreshData.refresh();
				}
			});
			break;
		case 20: // 加载成功
			mLoadingView.setVisibility(View.GONE);
			mEmptyView.setVisibility(View.GONE);
			mErrorView.setVisibility(View.GONE);
			((TextView)activty.findViewById(R.id.empty_txt)).setText(txt);
			mListView.setVisibility(View.VISIBLE);
			break;
		}
	}

}
