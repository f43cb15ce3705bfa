/*
 * A pull-to-refresh list with app-specific labels on both its header and footer loading layouts.
 * Loading more works by pulling from the end, not through a last-item listener, and
 * setPullLoadEnable switches that end pull on or off through the library mode.
 */
package com.drarono.partner.widget.pull;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.drarono.partner.R;
import com.drarono.partner.tool.TimeUtil;

/**
 * 下拉刷新 上拉加载更多封装
 */
public class PullToRefreshListViewNew extends PullToRefreshListView {

	public PullToRefreshListViewNew(Context context) {
		super(context);
		init();
	}

	public PullToRefreshListViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PullToRefreshListViewNew(Context context, Mode mode,
			AnimationStyle style) {
		super(context, mode, style);
		init();
	}

	public PullToRefreshListViewNew(Context context, Mode mode) {
		super(context, mode);
		init();
	}

	private void init() {
		getLoadingLayoutProxy();
		LoadingLayout headerLoadingLayout = getHeaderLayout();
		headerLoadingLayout.setPullLabel(getContext().getString(
				R.string.xlistview_header_hint_normal));
		headerLoadingLayout.setReleaseLabel(getContext().getString(
				R.string.xlistview_header_hint_ready));
		headerLoadingLayout.setRefreshingLabel(getContext().getString(
				R.string.xlistview_header_hint_loading));

		// The footer shows the same normal hint in both the pull and release states, and the
		// header's loading text while refreshing.
		LoadingLayout footerLoadingLayout = getFooterLayout();
		footerLoadingLayout.setPullLabel(getContext().getString(
				R.string.xlistview_footer_hint_normal));
		footerLoadingLayout.setReleaseLabel(getContext().getString(
				R.string.xlistview_footer_hint_normal));
		footerLoadingLayout.setRefreshingLabel(getContext().getString(
				R.string.xlistview_header_hint_loading));
	}

	/**
	 * Posts setRefreshing to run 100 ms later on the view's message queue instead of calling it
	 * directly.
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
	 * 使用此方法来控制是否下拉刷新和上拉刷新
	 */
	public void setPullLoadEnable(boolean flag) {
		// true selects Mode.BOTH, which allows pulling from both start and end; false keeps only
		// the pull from the start, which turns load-more off.
		if (flag) {
			setMode(Mode.BOTH);
		} else {
			setMode(Mode.PULL_FROM_START);
		}
	}

	/**
	 * 设置上次更新时间
	 */
	public void setRefreshTime(long time) {
		// Only the header layout shows the last update time; the footer label is left unchanged.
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
