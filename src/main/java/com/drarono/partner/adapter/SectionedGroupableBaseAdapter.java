/*
 * Splits a list of Groupable items into sections by group name for the sectioned adapter base
 * class, answering the per-section counts and items it asks for. updateTotalCount counts items per
 * name in first-seen order, fills mSectionsName, mCountsOfEachSection, mHeaderPositions and
 * mLastPositionByGroup, then copies the items into mPositionArray, an outer SparseArray keyed by
 * section index holding inner ones keyed by position within the section. getItem, getSectionCount
 * and getCountForSection read only mPositionArray; the index lookups read the name and
 * header-position arrays.
 */
package com.drarono.partner.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.drarono.partner.R;
import com.drarono.partner.model.Groupable;
import com.drarono.partner.tool.CollectionsWrapper;
import com.drarono.partner.tool.Logger;
import com.drarono.partner.tool.ToolBox;
import com.drarono.partner.tool.imageloader.EasyImageLoader;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 分组表的适配器
 */
public abstract class SectionedGroupableBaseAdapter<T extends Groupable> extends SectionedBaseAdapter {

    /**
     * 分组头部的标志
     */
    protected static final int TAG_HEADER = R.id.pinned_listview_header_tag;

    /**
     * item的标志
     */
    protected static final int TAG_ITEM = R.id.pinned_listview_item_tag;

    private static final String TAG = SectionedGroupableBaseAdapter.class.getSimpleName();

    /**
     * 数据的总数
     */
    protected int mTotalCount = 0;

    /**
     * 索引数据
     */
    protected String[] mSectionsName;

    /**
     * 分组的头位置
     */
    protected int[] mHeaderPositions;

    /**
     * 记录每个组别的数据项数
     */
    protected int[] mLastPositionByGroup;

    /**
     * 数据项的map结构
     */
    protected SparseArray<SparseArray<T>> mPositionArray = new SparseArray<SparseArray<T>>();

    /**
     * 每一组的数据项中，item的总数
     */
    protected int[] mCountsOfEachSection;

    protected Context mContext;

    protected ImageLoader mImageLoader;

    /**
     * inflater
     */
    protected LayoutInflater mInflater;

    /**
     * 数据
     */
    protected List<T> mDatas;

    /**
     * Constructor
     */
    public SectionedGroupableBaseAdapter(Context context) {
        this.mContext = context;
        init();
    }

    public SectionedGroupableBaseAdapter(Context context, List<T> datas) {
        this.mContext = context;
        this.mDatas = datas;
        if (!CollectionsWrapper.isEmpty(datas)) {
            // With null or empty data the section arrays stay unassigned until a later setList.
            updateTotalCount();
        }
        init();
    }

    private void init() {
        mInflater = ToolBox.getLayoutInflater();
    }

    public String[] getSections() {
        return mSectionsName;
    }

    public int getPositionForIndex(String index) {
        // Arrays.binarySearch needs mSectionsName in ascending order; a name not found maps to
        // position 0.
        int headerPosition = Arrays.binarySearch(mSectionsName, index);
        return (headerPosition >= 0) ? getPositionForSection(headerPosition) : 0;
    }

    public int getPositionForSection(int section) {
        if (mHeaderPositions == null) {
            return 0;
        }

        // An out-of-range section is clamped to the first or last header rather than rejected.
        if (section < 0) {
            section = 0;
        }
        if (section >= mHeaderPositions.length) {
            section = mHeaderPositions.length - 1;
        }
        return mHeaderPositions[section];
    }

    /**
     * 方法：更新整个表的总数
     */
    private void updateTotalCount() {
        mTotalCount = mDatas.size();

        // 构造map结构的数值
        LinkedHashMap<String, Integer> map = new LinkedHashMap<String, Integer>();

        for (int i = 0; i < mTotalCount; i++) {
            String groupName = mDatas.get(i).getGroupName();
            Logger.v(TAG, "groupName" + groupName);
            if (map.containsKey(groupName)) {
                Integer count = map.get(groupName);
                count = count + 1;
                map.put(groupName, count);
            } else {
                map.put(groupName, 1);
            }
        }

        int sectionCount = map.size();
        Logger.v(TAG, sectionCount + "==sectionCount");
        // local data objects
        mSectionsName = new String[sectionCount];
        mCountsOfEachSection = new int[sectionCount];
        mHeaderPositions = new int[sectionCount];
        mLastPositionByGroup = new int[sectionCount];

        Set<Map.Entry<String, Integer>> es = map.entrySet();
        int currentIndex = 0;
        int positionOfSection = 0;
        for (Map.Entry<String, Integer> entry : es) {
            mHeaderPositions[currentIndex] = positionOfSection;
            mSectionsName[currentIndex] = entry.getKey();
            Logger.v(TAG, "entry.getKey()===" + entry.getKey());
            int currentCounts = entry.getValue();
            mCountsOfEachSection[currentIndex] = currentCounts;
            // Each section takes its item count plus one position for its header row; for groups
            // A(2) and B(1) the headers sit at 0 and 3.
            positionOfSection += currentCounts + 1;
            currentIndex++;
        }

        mPositionArray = new SparseArray<SparseArray<T>>();
        T t = null;
        int total = 0;
        // Items are taken from mDatas in order, section by section, so items of one group must
        // already be adjacent in the list; otherwise they land in whichever section their index
        // falls in.
        for (int i = 0; i < sectionCount; i++) {
            SparseArray<T> inSectionItem = new SparseArray<T>();
            for (int j = 0; j < mCountsOfEachSection[i]; j++) {
                t = mDatas.get(total);
                inSectionItem.put(j, t);
                total++;
            }
            // Equals the section's item count and is what isLastItemPosition compares against.
            mLastPositionByGroup[i] = inSectionItem.size();
            mPositionArray.put(i, inSectionItem);
        }

    }
    
    protected boolean isLastItemPosition(int section,int position){
    	// True for the final item inside the section, e.g. position 1 in a section of 2.
    	return position==mLastPositionByGroup[section]-1;
    }

    /**
     * 方法：设置mData中的数值
     * 
     * @param list
     */
    public void setList(List<T> list) {
        // Does not call notifyDataSetChanged; with mHeaderPositions set to null,
        // getPositionForSection returns 0.
        mDatas = list;
        // For null or empty input the sections are cleared; mTotalCount keeps the previous value.
        if (mDatas != null && mDatas.size() > 0) {
            updateTotalCount();
        } else {
            // 列表为空时清空分组数据
            mPositionArray = new SparseArray<SparseArray<T>>();
            mSectionsName = new String[0];
            mHeaderPositions = null;
        }
    }

    /**
     * 方法：设置mData中的数值
     * 
     * @param list
     */
    public void setListSpectial(List<T> list) {
        mDatas = list;
        if (mDatas != null && mDatas.size() > 0) {
            // Unlike setList, a null list leaves every derived field as it was, and an empty one
            // also resets mTotalCount to 0.
            updateTotalCount();
        } else if (mDatas != null && mDatas.size() == 0) {
            // 列表为空时清空分组数据
            mTotalCount = mDatas.size();
            mPositionArray = new SparseArray<SparseArray<T>>();
            mSectionsName = new String[0];
            mHeaderPositions = null;
        }
    }

    @Override
    public T getItem(int section, int position) {
        // section indexes the outer SparseArray and position the inner one, both starting at 0.
        return mPositionArray.get(section).get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    @Override
    public int getSectionCount() {
        return mPositionArray.size();
    }

    @Override
    public int getCountForSection(int section) {
        return mPositionArray.get(section).size();
    }

    /**
     * 方法：加载图片
     */
    protected void loadImage(String imageUrl, ImageView imageView) {
        // An OutOfMemoryError while displaying the image is printed and caught, so it does not
        // reach the caller.
        try {
            EasyImageLoader.getInstance().displayImageDrarono(imageUrl, imageView);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }
}
