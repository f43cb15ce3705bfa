package com.drarono.partner.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 顶部固定组头的列表，组头的状态和内容由实现PinnedHeaderAdapter的适配器决定
 */
public class CustomPinnedHeaderListView extends ListView {

	public interface PinnedHeaderAdapter {
		/** 组头隐藏 */
		int PINNED_HEADER_GONE = 0;
		/** 组头显示 */
		int PINNED_HEADER_VISIBLE = 1;
		/** 组头被下一组顶上去 */
		int PINNED_HEADER_PUSHED_UP = 2;

		int getPinnedHeaderState(int position);

		void configurePinnedHeader(View header, int position, int alpha);
	}

	private View mHeaderView;
	private boolean mHeaderVisible;

	public CustomPinnedHeaderListView(Context context) {
		super(context);
	}

	public CustomPinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomPinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setPinnedHeaderView(View view) {
		mHeaderView = view;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			mHeaderView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	/**
	 * 根据第一个可见项摆放组头，firstVisible是列表位置
	 */
	public void configureHeaderView(int firstVisible) {
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (mHeaderView == null || !(adapter instanceof PinnedHeaderAdapter)) {
			return;
		}
		int position = firstVisible - getHeaderViewsCount();
		PinnedHeaderAdapter pinned = (PinnedHeaderAdapter) adapter;
		int height = mHeaderView.getHeight();
		switch (pinned.getPinnedHeaderState(position)) {
		case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
			pinned.configurePinnedHeader(mHeaderView, position, 255);
			mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), height);
			mHeaderVisible = true;
			break;
		case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:
			View first = getChildAt(0);
			int bottom = first == null ? height : first.getBottom();
			int y = bottom < height ? bottom - height : 0;
			pinned.configurePinnedHeader(mHeaderView, position, height == 0 ? 255 : 255 * (height + y) / height);
			mHeaderView.layout(0, y, mHeaderView.getMeasuredWidth(), height + y);
			mHeaderVisible = true;
			break;
		default:
			mHeaderVisible = false;
			break;
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderVisible) {
			canvas.save();
			canvas.translate(0, mHeaderView.getTop());
			mHeaderView.draw(canvas);
			canvas.restore();
		}
	}
}
