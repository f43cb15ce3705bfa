/*
 * Groups items by the key each returns from getSection, keeping keys in first-seen order, and lays
 * them out as one flat list in mData for a pinned-header list view. setData must run first: it
 * fills mData and the parallel arrays mSections, mCounts and mPositions, which hold each section's
 * key, item count and start position. getView, the SectionIndexer methods and the header callbacks
 * map a flat position back to its section by binary search over mPositions.
 */
package com.drarono.partner.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.drarono.partner.widget.CustomPinnedHeaderListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @param <S> 标题项的类型
 * @param <T> 列表项的类型
 */
public abstract class BaseSectionListAdapter<S, T extends BaseSectionListAdapter.ISection<S>> extends BaseAdapter implements
		SectionIndexer, CustomPinnedHeaderListView.PinnedHeaderAdapter,AbsListView.OnScrollListener {

	/** 数据的总数 */
	private int mTotalCount = 0;

	/**
	 * 记录section头部信息
	 */
	private List<S> mSections;

	/**
	 * 记录每个section的数据项总数
	 */
	private int[] mCounts;

	/**
	 * 记录section开头的position值
	 */
	private int[] mPositions;
	/**
	 * 按section分组后的数据列表
	 */
	protected List<T> mData = new ArrayList<T>();

	public interface ISection<S> {
		/**
		 * 获取section头部的title
		 */
		S getSection();
	}

	/**
	 * 方法：设置数据
	 * 
	 * @param datas
	 */
	public synchronized void setData(List<T> datas) {
		// mSections, mCounts and mPositions are reset to empty when the input is empty.
		mData.clear();

		if (datas != null && !datas.isEmpty()) {
			// mData was cleared just above, so updateData only appends the regrouped items.
			updateData(datas);
			notifyDataSetChanged();
		} else {
			mTotalCount = 0;
			mSections = new ArrayList<S>();
			mCounts = new int[0];
			mPositions = new int[0];
			notifyDataSetChanged();
		}
	}

	/**
	 * 方法：数据的主方法，根据section对数据项进行分组
	 * 
	 * @param datas
	 */
	private void updateData(List<T> datas) {
		mTotalCount = datas.size();

		// 数据的LinkedHashMap结构，最终根据sectionItem进行分组
		LinkedHashMap<S, List<T>> linkedHashMap = new LinkedHashMap<S, List<T>>();

		T tempData = null;
		S tempSection = null;
		for (int i = 0; i < mTotalCount; i++) {
			tempData = datas.get(i);
			tempSection = tempData.getSection();
			// Keys are matched by equals and hashCode, so a key seen again joins its existing
			// group even when other keys came in between.
			if(linkedHashMap.containsKey(tempSection)){
				//已经包含，在原来的列表中添加
				linkedHashMap.get(tempSection).add(tempData);
			}else{
				//还不包含，则新起一个列表
				List<T> init = new ArrayList<T>();
				init.add(tempData);
				linkedHashMap.put(tempSection, init);
			}
		}
		
		int sectionCount=linkedHashMap.size();
		
		//构造section的头部结构
		mSections = new ArrayList<S>(sectionCount);
		//构造每个section的总数
		mCounts = new int[sectionCount];
		//记录每个section开头部分的position信息
		mPositions = new int[sectionCount];
		
		Set<Map.Entry<S, List<T>>> es = linkedHashMap.entrySet();
		int currentIndex=0;
		int positionOfSection=0;
		// Example: keys A, B, A, C give mData A, A, B, C with mCounts [2, 1, 1] and mPositions [0,
		// 2, 3]; mPositions always rises, which the binary searches rely on.
		for(Map.Entry<S, List<T>> entry:es){
			S k=entry.getKey();
			List<T> v=entry.getValue();
			mSections.add(k);
			mData.addAll(v);
			mPositions[currentIndex]=positionOfSection;
			mCounts[currentIndex]=v.size();
			positionOfSection+=v.size();
			currentIndex++;
		}
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * 方法：填充整个list的数据
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused; only without one is a new row taken from the subclass's
		// getView(), and null there is an error.
		if (convertView == null) {
			convertView = getView();	
			if(convertView==null){
				throw new RuntimeException("there is no view to set");
			}
		}

		int sectionIndex = getSectionForPosition(position);
		int sectionPos = mPositions[sectionIndex];
		int sectionNums = mCounts[sectionIndex];
		// Passes the section's first position and item count so a subclass can tell where this row
		// sits inside its group.
		setItemData(convertView, mData.get(position), position, sectionPos, sectionNums);
		return convertView;
	}
	
	
	public abstract View getView();
	/**
	 * 设置具体某一项的数据
	 * @param t
	 */
	public void setItemData(View convertView, T t, int position, int sectionPos, int sectionNums){
		setData(convertView, t);
	}
	
	/**
	 * Empty hook reached through setItemData by default; subclasses override either one to fill
	 * the row.
	 */
	public void setData(View convertView, T t){
		
	}
	
	public abstract void processHead(View converView, int position, S s);
	
	@Override
	public int getPinnedHeaderState(int position) {
		int realPosition = position;
		// Returns 2 when the next row starts a new section, 1 for any other row while there is
		// data, and 0 when there is no data or the position is negative.
		if(mData!=null&&!mData.isEmpty()&&realPosition>=0){
			if(isSection(position+1)){
				return 2;
			}
			return 1;
		}
		return 0;
		
	}

	/**
	 * 处理头部的样式，根据具体的应用完成头部的操作
	 */
	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		// The header shows the section of the row at position; alpha is not used.
		processHead(header, position, mData.get(position).getSection());
	}

	@Override
	public Object[] getSections() {
		return mSections.toArray();
	}

	@Override
	public int getPositionForSection(int section) {
		if(section<0||section>=mPositions.length){
			return -1;
		}
		
		return mPositions[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		if(position<0||position>=getCount()){
			return -1;
		}
		int index=Arrays.binarySearch(mPositions, position);
		// A miss returns -(insertionPoint)-1, so -index-2 is the section starting just before
		// position; with mPositions [0, 2, 3], position 1 gives -2 and then 0.
		return index>=0?index:-index-2;
	}
	
	
	public boolean isSection(int position){
		return mPositions!=null&&Arrays.binarySearch(mPositions, position)>=0?true:false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Lets the pinned-header list redraw its header for the first visible row.
		if (view instanceof CustomPinnedHeaderListView) {
			((CustomPinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
		}
	}
	
	public List<S> getAllSections(){
		return this.mSections;
	}
	
}
