package com.drarono.partner.widget.pull;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚到列表末尾时加载下一页：一次加载只回调一次，setEndLoadEnable(false)后不再回调
 */
@RunWith(RobolectricTestRunner.class)
public class EndLoadListViewTest {

	private EndLoadListView mList;
	private int mPullUps;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		mList = new EndLoadListView(activity);
		mList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mPullUps++;
			}
		});
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < 60; i++) {
			rows.add("row " + i);
		}
		mList.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
		activity.setContentView(mList);
		layout();
	}

	private void layout() {
		mList.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		mList.layout(0, 0, 480, 800);
	}

	private void scrollToTopThenEnd() {
		ListView list = mList.getRefreshableView();
		list.setSelection(0);
		layout();
		list.setSelection(list.getCount() - 1);
		layout();
	}

	@Test
	public void reachingTheEndLoadsNextPageOnce() {
		mList.setEndLoadEnable(true);
		layout();
		assertEquals(0, mPullUps);

		scrollToTopThenEnd();
		assertEquals(1, mPullUps);
		// 还在加载时再滚到底部不会重复请求
		scrollToTopThenEnd();
		assertEquals(1, mPullUps);

		// 这一页加载完，还有下一页
		mList.onRefreshComplete();
		mList.setEndLoadEnable(true);
		scrollToTopThenEnd();
		assertEquals(2, mPullUps);
	}

	@Test
	public void disabledEndLoadDoesNotLoad() {
		mList.setEndLoadEnable(true);
		assertEquals(2, mList.getRefreshableView().getFooterViewsCount());
		mList.setEndLoadEnable(false);
		assertEquals(1, mList.getRefreshableView().getFooterViewsCount());
		scrollToTopThenEnd();
		assertEquals(0, mPullUps);

		// 加载完成也会关掉，直到再打开
		mList.setEndLoadEnable(true);
		scrollToTopThenEnd();
		assertEquals(1, mPullUps);
		mList.onRefreshComplete();
		scrollToTopThenEnd();
		assertEquals(1, mPullUps);
	}
}
