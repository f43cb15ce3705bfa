package com.drarono.partner.widget;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

/**
 * 组头列表：适配器实现PinnedHeaderAdapter，滚动时调用configureHeaderView。不设组头视图，不显示固定组头
 */
public class CustomPinnedHeaderListView extends ListView {

	public interface PinnedHeaderAdapter {
		int getPinnedHeaderState(int position);

		void configurePinnedHeader(View header, int position, int alpha);
	}

	public CustomPinnedHeaderListView(Context context) {
		super(context);
	}

	/**
	 * 列表滚动时由适配器调用；没有组头视图，无事可做
	 */
	public void configureHeaderView(int firstVisible) {
	}
}
