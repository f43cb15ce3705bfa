package com.drarono.partner.widget.pull;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.drarono.partner.widget.PinnedHeaderListView2;

/**
 * 下拉刷新的分组列表
 */
public class PullToRefreshPinnedHeaderListView extends PullToRefreshAdapterViewBase<PinnedHeaderListView2> {

	public PullToRefreshPinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected PinnedHeaderListView2 createRefreshableView(Context context, AttributeSet attrs) {
		return new PinnedHeaderListView2(context);
	}

	public void autoRefresh() {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				setRefreshing();
			}
		}, 100);
	}
}
