/*
 * A pull-to-refresh list that also loads the next page when the last item scrolls into view, so
 * the user does not have to pull from the end. init sets the header labels, inflates a footer view
 * and registers the view as its own last-item listener. setEndLoadEnable attaches or detaches that
 * footer and arms paging; onLastItemVisible then forwards to the refresh listener's
 * onPullUpToRefresh. Each onRefreshComplete disarms paging and drops the footer, so callers must
 * call setEndLoadEnable(true) again after every load that leaves more pages.
 */
package com.drarono.partner.widget.pull;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.drarono.partner.R;
import com.drarono.partner.tool.Logger;
import com.drarono.partner.tool.TimeUtil;

public class EndLoadListView extends PullToRefreshListView implements
		PullToRefreshBase.OnLastItemVisibleListener {

	public static final String TAG = EndLoadListView.class.getSimpleName();
	/**
	 * Armed by setEndLoadEnable(true); onLastItemVisible requests a page only while this is true.
	 */
	private boolean isLoadNextPage;
	/**
	 * Tracks whether mfooter is attached, so setEndLoadEnable never adds it twice or removes it
	 * when it is absent.
	 */
	private boolean hasFooter;
	/**
	 * Set when a page is requested and cleared by onEndLoadCompeleted, so the repeated last-item
	 * callbacks during one load trigger only a single request.
	 */
	private boolean isReFreshing;
	private View mfooter;
	
	public EndLoadListView(Context context) {
		super(context);
		init();
	}

	public EndLoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EndLoadListView(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
		init();
	}

	public EndLoadListView(Context context, Mode mode) {
		super(context, mode);
		init();
	}

	private void init() {
		LoadingLayout headerLoadingLayout = getHeaderLayout();
		headerLoadingLayout.setPullLabel(getContext().getString(
				R.string.xlistview_header_hint_normal));
		headerLoadingLayout.setReleaseLabel(getContext().getString(
				R.string.xlistview_header_hint_ready));
		headerLoadingLayout.setRefreshingLabel(getContext().getString(
				R.string.xlistview_header_hint_loading));
		mfooter = View.inflate(getContext(),
				R.layout.view_listview_end_loading_footer, null);
		// AbsListView.LayoutParams is used because the footer sits inside a ListView; it spans the
		// full width and is as tall as its content.
		mfooter.setLayoutParams(new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// 设置滚动到底部事件
		setOnLastItemVisibleListener(this);
	}

	/**
	 * Posts setRefreshing to run 100 ms later on the view's message queue instead of calling it
	 * inline.
	 */
	public void autoRefresh() {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				setRefreshing();
			}
		}, 100);
	}

	/**
	 * 是否加载下页控制
	 */
	public void setEndLoadEnable(boolean enable) {
		this.isLoadNextPage = enable;
		if (enable) {
			if (!hasFooter) {
				getRefreshableView().addFooterView(mfooter);
				hasFooter = true;
			}
		} else {
			if (hasFooter) {
				getRefreshableView().removeFooterView(mfooter);
				hasFooter = false;
			}
		}
		Logger.i(TAG, "setPullLoadEnable = " + enable + ",hasFooter = "
				+ hasFooter + "\n" + System.currentTimeMillis());
	}

	public void removeFooter(boolean enable) {
		this.isLoadNextPage = enable;
		if (enable) {
			if (!hasFooter) {
				hasFooter = true;
			}
		} else {
			if (hasFooter) {
				getRefreshableView().removeFooterView(mfooter);
				hasFooter = false;
			}
		}
		Logger.i(TAG, "setPullLoadEnable = " + enable + ",hasFooter = "
				+ hasFooter + "\n" + System.currentTimeMillis());
	}

	/**
	 * 加载完毕
	 */
	public void onEndLoadCompeleted() {
		setEndLoadEnable(false);
		isReFreshing = false;
	}

	/**
	 * 加载完成之后统一调用
	 */
	@Override
	public void onRefreshComplete() {
		// Resets paging before the library finishes the refresh, so any completed refresh, whether
		// from the top or from paging, leaves paging disarmed until it is re-enabled.
		onEndLoadCompeleted();
		super.onRefreshComplete();
	}

	@Override
	public void onLastItemVisible() {
		// Example: with a listener set, paging armed and no load running, the first callback sets
		// isReFreshing and calls onPullUpToRefresh. Later callbacks are ignored until
		// onRefreshComplete clears the flag.
		if (getOnRefreshListener() != null && this.isLoadNextPage
				&& !isReFreshing) {
			Logger.i(TAG, "onLastItemVisible callback onPullUpToRefresh");
			isReFreshing = true;
			getOnRefreshListener().onPullUpToRefresh(this);
		}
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
