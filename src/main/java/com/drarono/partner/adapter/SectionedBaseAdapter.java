package com.drarono.partner.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 分组列表的适配器：每组先有一行组头，再跟该组的各项
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	public int getItemViewType(int section, int position) {
		return 0;
	}

	public int getItemViewTypeCount() {
		return 1;
	}

	@Override
	public int getCount() {
		int count = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			count += getCountForSection(i) + 1;
		}
		return count;
	}

	/**
	 * 列表位置所在的组，超出范围时为-1
	 */
	public int getSectionForPosition(int position) {
		if (position < 0) {
			return -1;
		}
		int start = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			int end = start + getCountForSection(i) + 1;
			if (position < end) {
				return i;
			}
			start = end;
		}
		return -1;
	}

	/**
	 * 列表位置在组内的序号，组头或超出范围时为-1
	 */
	public int getPositionInSectionForPosition(int position) {
		int start = 0;
		for (int i = 0; i < getSectionCount() && position >= start; i++) {
			int end = start + getCountForSection(i) + 1;
			if (position < end) {
				return position - start - 1;
			}
			start = end;
		}
		return -1;
	}

	public boolean isSectionHeader(int position) {
		return getSectionForPosition(position) != -1 && getPositionInSectionForPosition(position) == -1;
	}

	@Override
	public Object getItem(int position) {
		int p = getPositionInSectionForPosition(position);
		return p == -1 ? null : getItem(getSectionForPosition(position), p);
	}

	@Override
	public long getItemId(int position) {
		int p = getPositionInSectionForPosition(position);
		return p == -1 ? 0 : getItemId(getSectionForPosition(position), p);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int section = getSectionForPosition(position);
		int p = getPositionInSectionForPosition(position);
		return p == -1 ? getSectionHeaderView(section, convertView, parent)
				: getItemView(section, p, convertView, parent);
	}

	@Override
	public int getItemViewType(int position) {
		int p = getPositionInSectionForPosition(position);
		// 组头的类型排在各项类型之后
		return p == -1 ? getItemViewTypeCount() : getItemViewType(getSectionForPosition(position), p);
	}

	@Override
	public int getViewTypeCount() {
		return getItemViewTypeCount() + 1;
	}
}
