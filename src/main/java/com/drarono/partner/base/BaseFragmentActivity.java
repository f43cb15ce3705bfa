/*
 * Abstract base activity. onCreate hides the platform action bar, builds a GestureDetector fed to
 * WipeRightGestureListener, starts the push agent when "toggle_push" is on, and registers the
 * activity with the application; onDestroy unregisters it. Analytics sessions follow onResume and
 * onPause. Subclasses place their layout inside a title-bar frame with setContentViewWithTitleBar
 * and switch the loading, empty, list and error panels with setDataLoadState using the LOADING to
 * LOAD_FAILED codes. Every touch passes through the detector first, and onWipeToRight finishes the
 * activity.
 */
package com.drarono.partner.base;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.drarono.partner.R;
import com.drarono.partner.DraroNoPartnerApplication;
import com.drarono.partner.base.view.TitleView;
import com.drarono.partner.gesture.OnWipeToRightListener;
import com.drarono.partner.gesture.WipeRightGestureListener;
import com.drarono.partner.tool.ToolBox;
import com.drarono.partner.tool.preferencetool.PreferenceTool;
import com.drarono.partner.tool.preferencetool.UserPreferenceUtils;

/**
 * Activity基类
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements
		OnWipeToRightListener {
	/**
	 * Holds this activity; it is set in onCreate and used as the context in onStop and onDestroy.
	 */
	protected Context mSelf;
	private static final String TAG_LOADING = "tag_base_common_loading";
	private static final String TAG_LOADING_FAILED = "tag_base_common_loading_failed";
	private static final String TAG = BaseFragmentActivity.class
			.getSimpleName();
	/**
	 * Cleared only by disableWipe, it decides whether dispatchTouchEvent feeds the detector.
	 */
	private boolean isWipeable = true;
	private FrameLayout mBaseContainer;
	private View mNightView;
	private DraroNoPartnerApplication mApp;

	protected TitleView mTitleView;
	protected GestureDetector detector;
	/**
	 * Set false in onStop when ToolBox reports the app not in the foreground, and true again in
	 * onStart.
	 */
	private boolean mIsActive = true;

	/**
	 * Created as the activity is constructed, so it is bound to the main thread.
	 */
	protected Handler mHandler = new Handler();

	/**
	 * State codes for setDataLoadState; LOCATION_FAILED has no case there, so passing it changes
	 * nothing.
	 */
	protected final int LOADING = 10;
	protected final int LOAD_SUCESS = 20;
	protected final int LOAD_SUCESS_NO_DATA = 30;
	protected final int LOAD_FAILED = 40;
	protected final int LOCATION_FAILED = 50;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On API levels above 11 the platform action bar is hidden if the theme provides one.
		if (Build.VERSION.SDK_INT > 11) {
			final ActionBar bar = getActionBar();
			if (null != bar) {
				bar.hide();
			}
		}
		mSelf = this;
		detector = new GestureDetector(this,
				new WipeRightGestureListener(this));
		mApp = DraroNoPartnerApplication.getInstance();

		if (PreferenceTool.get("toggle_push", true)) {
			PushAgent.getInstance(this).onAppStart();
		}
		// Registers this activity with the application; onDestroy's pull removes it, so both calls
		// must stay paired.
		mApp.push(this);

	}

	@Override
	protected void onStart() {
		if (!mIsActive) {
			mIsActive = true;
		}

		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Records the resumed activity's class name relative to the package.
		UserPreferenceUtils.putCurrentActivity(getLocalClassName());

		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {

		if (mApp != null) {
			mApp.pull((Activity) mSelf);
		}

		super.onDestroy();
	}

	@Override
	protected void onStop() {
		if (!ToolBox.isAppOnForeground(mSelf)) {
			mIsActive = false;
		}
		super.onStop();
	}

	/**
	 * 设置当前Activity渲染的VIew，子类无需再显式调用setContentView()
	 * 
	 * @param layoutResID
	 */
	public void setContentViewWithTitleBar(int layoutResID) {
		// Replaces the content with the base layout and inflates the given layout into
		// base_container. A missing resource is caught and leaves the frame empty under the title
		// bar.
		super.setContentView(R.layout.activity_base_with_title);
		mBaseContainer = (FrameLayout) findViewById(R.id.base_container);
		mTitleView = (TitleView) findViewById(R.id.title_view);
		try {
			LayoutInflater.from(this).inflate(layoutResID, mBaseContainer,
					true);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 设置当前Activity渲染的VIew，子类无需再显式调用setContentView()
	 * 
	 * @param v
	 */
	public void setContentViewWithTitleBar(View v) {
		super.setContentView(R.layout.activity_base_with_title);
		mBaseContainer = (FrameLayout) findViewById(R.id.base_container);
		mTitleView = (TitleView) findViewById(R.id.title_view);

		if (v != null) {
			// The supplied view fills the container; a null view leaves it empty.
			mBaseContainer.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	public void setContentViewWithTitleBar() {
		// Sets up only the title bar and frame; subclasses fill getBaseContainer themselves.
		super.setContentView(R.layout.activity_base_with_title);
		mBaseContainer = (FrameLayout) findViewById(R.id.base_container);
		mTitleView = (TitleView) findViewById(R.id.title_view);
	}

	public FrameLayout getBaseContainer() {
		return mBaseContainer;
	}

	@Override
	public void onWipeToRight() {
		finish();

	}

	@Override
	public void onWipeToLeft() {
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean flag = true;
		boolean wiped = false;
		// The detector sees every event while isWipeable is set, but an event is swallowed only
		// when the detector handles it and it is a finger-up.
		if (isWipeable && null != detector && detector.onTouchEvent(ev)) {
			// 手势识别器处理了事件且手指抬起时，直接消耗掉不再分发
			if (ev.getAction() == MotionEvent.ACTION_UP) {
				wiped = true;
			}
		}
		if (!wiped) {
			try {
				// Exceptions from normal dispatch are caught and the event is reported as
				// unhandled, so a failing child touch handler does not crash the activity.
				flag = super.dispatchTouchEvent(ev);
			} catch (Exception e) {
				e.printStackTrace();
				flag = false;
			}
		}
		return flag;
	}

	/**
	 * 取消滑动返回的功能(一般子类有手势事件的更改)
	 */
	protected void disableWipe() {
		// From now on events skip the detector and go straight to normal dispatch.
		isWipeable = false;
	}

	/**
	 * 隐藏Fragment
	 * 
	 */
	protected void hideFragment(FragmentTransaction transaction,
						 Fragment[] mFragments) {
		int length = mFragments.length;
		for (int i = 0; i < length; i++) {
			if (mFragments[i] != null) {
				transaction.hide(mFragments[i]);
			}
		}
	}

	/**
	 * 添加Fragment
	 * 
	 */
	protected void addFragment(int Container, Fragment f){
		// The transactions in this and the next two methods use commitAllowingStateLoss, so they
		// do not throw after state is saved, but they may be lost on restore.
		getSupportFragmentManager().beginTransaction().add(Container, f).commitAllowingStateLoss();
	}

	/**
	 * 移除Fragment
	 * 
	 */
	protected void removeFragment(Fragment f){
		getSupportFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
	}

	/**
	 * 替换Fragment
	 * 
	 */
	protected void replaceFragment(int Container, Fragment f){
		getSupportFragmentManager().beginTransaction().replace(Container, f).commitAllowingStateLoss();
	}

	/**
	 * 设置数据加载的显示方式
	 * @param activty
	 * @param type
	 */
	@SuppressWarnings("deprecation")
	protected void setDataLoadState(Activity activty, int type, final RefreshDataForNetError refreshData,
									String txt) {
		RelativeLayout mLoadingView;
		RelativeLayout mEmptyView;
		RelativeLayout mListView;
		RelativeLayout mErrorView;

		// Views are looked up in the activity passed in, which need not be this one.
		mLoadingView = (RelativeLayout) activty.findViewById(R.id.rl_loading);
		mEmptyView = (RelativeLayout) activty.findViewById(R.id.rl_empty_data);
		mListView = (RelativeLayout) activty.findViewById(R.id.rl_list);
		mErrorView = (RelativeLayout) activty.findViewById(R.id.rl_error);
		ImageView mLoadingImageView = (ImageView) activty.findViewById(R.id.loading);

		// Does nothing unless the loading, empty, list and error views are all in the layout.
		if (mLoadingView == null || mEmptyView == null || mListView == null || mErrorView == null)
			return;

		// Each handled case shows exactly one panel; for example, LOAD_SUCESS_NO_DATA shows
		// rl_empty_data with txt in empty_txt, while LOAD_SUCESS writes txt into empty_txt but
		// hides that panel.
		switch (type) {
		case LOADING:
			mLoadingView.setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.GONE);
			mListView.setVisibility(View.GONE);
			mErrorView.setVisibility(View.GONE);
			if (mLoadingImageView != null) {
				try {
					// A wheel drawable that is not an AnimationDrawable fails the cast, which is
					// caught, so the spinner stays static.
					mLoadingImageView.setBackgroundResource(R.drawable.wheel);
					AnimationDrawable anim = (AnimationDrawable) mLoadingImageView
							.getBackground();
					anim.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case LOAD_SUCESS:
			mLoadingView.setVisibility(View.GONE);
			mEmptyView.setVisibility(View.GONE);
			mErrorView.setVisibility(View.GONE);
			((TextView) activty.findViewById(R.id.empty_txt)).setText(txt);
			mListView.setVisibility(View.VISIBLE);
			break;
		case LOAD_SUCESS_NO_DATA:
			mLoadingView.setVisibility(View.GONE);
			mEmptyView.setVisibility(View.VISIBLE);
			((TextView) activty.findViewById(R.id.empty_txt)).setText(txt);
			mListView.setVisibility(View.GONE);
			mErrorView.setVisibility(View.GONE);
			break;
		case LOAD_FAILED:
			mLoadingView.setVisibility(View.GONE);
			mEmptyView.setVisibility(View.GONE);
			mListView.setVisibility(View.GONE);
			mErrorView.setVisibility(View.VISIBLE);
			// refreshData is only used here, so other states may pass null; for LOAD_FAILED a null
			// value would throw on click.
			mErrorView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					refreshData.refresh();
				}
			});
			break;
		}
		return;
	}

	public interface RefreshDataForNetError {
		/**
		 * Callback that setDataLoadState runs when the error panel is tapped.
		 */
		void refresh();
	}

}
