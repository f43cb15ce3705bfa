package com.drarono.partner.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.drarono.partner.adapter.SectionedBaseAdapter;

/**
 * 分组列表，当前组的组头固定在顶部，下一组的组头到来时把它顶上去
 */
public class PinnedHeaderListView2 extends ListView {

	private View mPinnedHeader;
	private int mPinnedSection = -1;

	public PinnedHeaderListView2(Context context) {
		super(context);
	}

	public PinnedHeaderListView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderListView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	static SectionedBaseAdapter sectionedAdapter(ListAdapter adapter) {
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		SectionedBaseAdapter adapter = sectionedAdapter(getAdapter());
		int first = getFirstVisiblePosition() - getHeaderViewsCount();
		if (adapter == null || getChildCount() == 0 || first < 0 || first >= adapter.getCount()) {
			return;
		}
		int section = adapter.getSectionForPosition(first);
		// 第一行就是组头且贴着顶部时不必再画
		if (adapter.isSectionHeader(first) && getChildAt(0).getTop() >= 0) {
			return;
		}
		View header = adapter.getSectionHeaderView(section, mPinnedHeader, this);
		if (header != mPinnedHeader || section != mPinnedSection || header.isLayoutRequested()) {
			int width = getWidth() - getPaddingLeft() - getPaddingRight();
			ViewGroup.LayoutParams lp = header.getLayoutParams();
			int hSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), hSpec);
			header.layout(0, 0, width, header.getMeasuredHeight());
		}
		mPinnedHeader = header;
		mPinnedSection = section;
		int offset = 0;
		for (int i = 1; i < getChildCount() && first + i < adapter.getCount(); i++) {
			if (adapter.isSectionHeader(first + i)) {
				offset = Math.min(0, getChildAt(i).getTop() - header.getHeight());
				break;
			}
		}
		canvas.save();
		canvas.translate(getPaddingLeft(), offset);
		canvas.clipRect(0, 0, header.getWidth(), header.getHeight());
		header.draw(canvas);
		canvas.restore();
	}

	/**
	 * 点击监听：把列表位置换成组和组内序号。组头点击走onSectionClick；
	 * 点到列表自己的头部或尾部时，section、positionInSection和rawPosition都是-1
	 */
	public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			SectionedBaseAdapter adapter = sectionedAdapter((ListAdapter) adapterView.getAdapter());
			int raw = position - (adapterView instanceof ListView ? ((ListView) adapterView).getHeaderViewsCount() : 0);
			if (adapter == null || raw < 0 || raw >= adapter.getCount()) {
				onItemClick(adapterView, view, -1, -1, -1, id);
				return;
			}
			int section = adapter.getSectionForPosition(raw);
			int inSection = adapter.getPositionInSectionForPosition(raw);
			if (inSection == -1) {
				onSectionClick(adapterView, view, section, id);
			} else {
				onItemClick(adapterView, view, section, inSection, raw, id);
			}
		}

		public abstract void onItemClick(AdapterView<?> adapterView, View view, int section, int positionInSection, int rawPosition, long id);

		public abstract void onSectionClick(AdapterView<?> adapterView, View view, int section, long id);
	}
}
