/*
 * A sticky-header pull-to-refresh list that asks for the next page when the last item becomes
 * visible. It sends that request to its own OnPullUpToRefreshListener through
 * onEndPullUpToRefresh, guarded by the load-next-page and in-progress flags. setEndLoadEnable
 * manages both the footer view and the paging flag. onRefreshComplete resets the footer and both
 * flags through onEndLoadCompeleted.
 */
package com.drarono.partner.widget.pull;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.drarono.partner.R;
import com.drarono.partner.tool.Logger;
import com.drarono.partner.tool.TimeUtil;

/**
 * 可sticky的ListView
 */
public class EndPullToRefreshPinnedHeaderListView extends
		PullToRefreshPinnedHeaderListView implements PullToRefreshBase.OnLastItemVisibleListener {

	public static final String TAG = EndPullToRefreshPinnedHeaderListView.class
			.getSimpleName();
	private boolean mIsLoadNextPage;
	private boolean mHasFooter;
	/**
	 * True from a page request in onLastItemVisible until onEndLoadCompeleted, which blocks
	 * duplicate requests while a page loads.
	 */
	private boolean mIsReFreshing;

	private View mfooter;
	private boolean mVisible;

	public EndPullToRefreshPinnedHeaderListView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mfooter = View.inflate(getContext(),
				R.layout.view_listview_end_loading_footer, null);
		mfooter.setLayoutParams(new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// 设置滚动到底部事件
		setOnLastItemVisibleListener(this);
	}

	@Override
	public void onLastItemVisible() {
		// Gated on mOnPullUpToRefreshListener, which it notifies instead of the library's
		// onPullUpToRefresh. That listener must be set before loading is enabled.
		if (mOnPullUpToRefreshListener != null && mIsLoadNextPage
				&& !mIsReFreshing) {
			Logger.i(TAG, "onLastItemVisible callback onPullUpToRefresh");
			mIsReFreshing = true;
			if (mIsLoadNextPage) {
				// Makes sure the loading footer is attached while the page is fetched; if the
				// footer is already present, nothing changes.
				setEndLoadEnable(true);
				mOnPullUpToRefreshListener.onEndPullUpToRefresh();
			}
		}
	}

	public void setOnPullUpToRefreshListener(
			OnPullUpToRefreshListener onPullUpToRefreshListener) {
		this.mOnPullUpToRefreshListener = onPullUpToRefreshListener;
	}

	private OnPullUpToRefreshListener mOnPullUpToRefreshListener;

	public interface OnPullUpToRefreshListener {

		void onEndPullUpToRefresh();
	}

	/**
	 * 加载完成之后统一调用
	 */
	@Override
	public void onRefreshComplete() {
		// Clears paging and the in-progress flag before the superclass completes the refresh, so
		// paging must be re-armed after each load.
		onEndLoadCompeleted();
		super.onRefreshComplete();
	}

	/**
	 * 上拉加载更多加载完毕
	 */
	public void onEndLoadCompeleted() {
		setEndLoadEnable(false);
		mIsReFreshing = false;
	}

	@Override
	public void autoRefresh() {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				setRefreshing();
			}
		}, 100);
	}

	/**
	 * 上拉加载是否加载功能控制
	 */
	public void setEndLoadEnable(boolean visible) {
		this.mIsLoadNextPage = visible;
		if (visible) {
			if (!mHasFooter) {
				getRefreshableView().addFooterView(mfooter);
				mHasFooter = true;
			}
		} else {
			// The footer is removed only when the list has more than one footer and has an
			// adapter. For example, with mfooter as the only footer the count is 1, so nothing is
			// removed, mHasFooter stays true and the footer stays visible.
			if (mHasFooter && getRefreshableView().getFooterViewsCount() > 1
					&& getRefreshableView().getAdapter() != null) {
				getRefreshableView().removeFooterView(mfooter);
				mHasFooter = false;
			}
		}
		Logger.i(TAG, "setPullLoadEnable = " + visible + ",hasFooter = "
				+ mHasFooter + "\n" + System.currentTimeMillis());
	}
	
	/**
	 * Changes only the paging flag. Unlike setEndLoadEnable, it neither adds nor removes mfooter.
	 */
	public void setmIsLoadNextPage(boolean mIsLoadNextPage) {
		this.mIsLoadNextPage = mIsLoadNextPage;
	}

	/**
	 * 设置上次更新时间
	 */
	public void setRefreshTime(long time) {
		getHeaderLayout().setLastUpdatedLabel(
				TimeUtil.getFormattedLastRefreshTime(time));
	}

	public void setRefreshTime(String stringMillis) {
		getHeaderLayout().setLastUpdatedLabel(
				TimeUtil.getFormattedLastRefreshTime(stringMillis));
	}

	public void updateUIByTheme(Resources.Theme theme) {
		getRefreshableView().setBackgroundResource(R.color.comm_item_normal);
	}
}
