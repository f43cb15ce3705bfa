package com.drarono.partner.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarono.partner.model.Province;
import com.drarono.partner.module.register.adapter.ProvinceAdapter;
import com.drarono.partner.widget.PinnedHeaderListView2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组列表：每组一行组头，列表位置与（组, 组内序号）的对应
 */
@RunWith(RobolectricTestRunner.class)
public class SectionedBaseAdapterTest {

	private List<Province> mList;
	private ProvinceAdapter mAdapter;

	private static Province province(String code, String id, String name) {
		Province p = new Province();
		p.setProvinceCode(code);
		p.setProvinceId(id);
		p.setProvinceName(name);
		return p;
	}

	@Before
	public void setUp() {
		mList = new ArrayList<Province>();
		mList.add(province("#", "201", "北京"));
		mList.add(province("*", "", "北京"));
		mList.add(province("*", "2401", "上海"));
		mList.add(province("A", "1", "安徽"));
		mList.add(province("A", "2", "澳门"));
		mList.add(province("A", "3", "阿拉善"));
		mAdapter = new ProvinceAdapter(RuntimeEnvironment.getApplication(), mList);
	}

	@Test
	public void positionsCountOneHeaderRowPerSection() {
		// 组头 0, 2, 5；共 3 组 6 项 = 9 行
		assertEquals(3, mAdapter.getSectionCount());
		assertEquals(9, mAdapter.getCount());
		int[] sections = {0, 0, 1, 1, 1, 2, 2, 2, 2};
		int[] inSection = {-1, 0, -1, 0, 1, -1, 0, 1, 2};
		for (int i = 0; i < 9; i++) {
			assertEquals("section of " + i, sections[i], mAdapter.getSectionForPosition(i));
			assertEquals("row of " + i, inSection[i], mAdapter.getPositionInSectionForPosition(i));
		}
		assertEquals(-1, mAdapter.getSectionForPosition(9));
		assertEquals(-1, mAdapter.getPositionInSectionForPosition(9));
	}

	@Test
	public void flatItemsAndViewTypes() {
		assertNull(mAdapter.getItem(0));
		assertSame(mList.get(0), mAdapter.getItem(1));
		assertNull(mAdapter.getItem(2));
		assertSame(mList.get(2), mAdapter.getItem(4));
		assertSame(mList.get(5), mAdapter.getItem(8));
		// 省份行 0，直辖市行 1，组头排在后面为 2
		assertEquals(3, mAdapter.getViewTypeCount());
		assertEquals(2, mAdapter.getItemViewType(0));
		assertEquals(0, mAdapter.getItemViewType(1));
		assertEquals(1, mAdapter.getItemViewType(3));
		assertEquals(0, mAdapter.getItemViewType(7));
		// 字母索引跳到该组的组头
		assertEquals(5, mAdapter.getPositionForIndex("A"));
	}

	@Test
	public void emptyListHasNoRows() {
		mAdapter.setList(new ArrayList<Province>());
		assertEquals(0, mAdapter.getCount());
		assertEquals(-1, mAdapter.getSectionForPosition(0));
		assertEquals(0, mAdapter.getSections().length);
	}

	@Test
	public void clickListenerMapsListPositions() {
		final int[] got = new int[4];
		PinnedHeaderListView2.OnItemClickListener listener = new PinnedHeaderListView2.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int section, int positionInSection, int rawPosition, long id) {
				got[0] = section;
				got[1] = positionInSection;
				got[2] = rawPosition;
			}

			@Override
			public void onSectionClick(AdapterView<?> adapterView, View view, int section, long id) {
				got[3] = section;
			}
		};
		ListView list = new PinnedHeaderListView2(RuntimeEnvironment.getApplication());
		list.addHeaderView(new TextView(RuntimeEnvironment.getApplication()));
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(listener);

		// 列表头部占第 0 行，所以适配器的第 7 行是列表的第 8 行
		list.performItemClick(null, 8, 0);
		assertEquals(2, got[0]);
		assertEquals(1, got[1]);
		assertEquals(7, got[2]);

		list.performItemClick(null, 6, 0);
		assertEquals(2, got[3]);

		list.performItemClick(null, 0, 0);
		assertEquals(-1, got[0]);
		assertEquals(-1, got[1]);
		assertEquals(-1, got[2]);
	}
}
