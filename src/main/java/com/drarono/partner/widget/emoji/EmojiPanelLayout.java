/*
 * A custom panel that shows emoji in pages of grids, with six tab buttons and a backspace button.
 * Tabs 0 to 4 load the matching entry of EmojiDataHolder.emojiGroup, which can span several pages.
 * Tab 5 loads the entries returned by EmojiHistoryDao.queryTop21 as a single page. At
 * construction, tab 5 is chosen if that history is non-empty, and tab 0 otherwise. Clicking a tab
 * marks it selected, swaps the pager's data, and shows either the history label or the page
 * indicator. A grid tap records the emoji in history, then forwards it to the click listener and
 * the recents store set from outside.
 */
package com.drarono.partner.widget.emoji;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiAdapter;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconRecents;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.EmojiDataHolder;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.drarono.partner.R;
import com.drarono.partner.db.dao.chat.EmojiHistoryDao;
import com.drarono.partner.db.model.EmojiHistoryModel;
import com.drarono.partner.tool.CollectionsWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板，
 * 显示表情选择面板，有6个表情分组的标签（最后一个为历史表情），用于表情面板分组切换，还有一个删除表情的按钮
 * 自定义控件，所有点击都由自定义控件处理
 */
public class EmojiPanelLayout extends LinearLayout implements View.OnClickListener {


    private LayoutInflater mInflater;

    /**
     * Each index is the group id passed to changeToGroup, and index 5 is the history tab.
     */
    private View[] mEmojiTabs;
    private ViewPager mVp;
    private ImageButton mDeleteBtn;

    private EmojiDataHolder mEmojiDataHolder;
    private EmojiPagerAdapter mPagerAdapter;
    private EmojiconsFragment.OnEmojiconBackspaceClickedListener mOnEmojiconBackspaceClickedListener;
    private EmojiconGridFragment.OnEmojiconClickedListener mOnEmojiconClickedListener;
    private EmojiconRecents mRecents;
    private TextView mTvEmojiHistory;
    private PageIndicatorDrawable mIndicator;
    private EmojiHistoryDao mDao;



    public EmojiPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EmojiPanelLayout(Context context){
        this(context, null);
    }


    private void initView(Context mContext) {
        mInflater = LayoutInflater.from(mContext);
        mEmojiDataHolder = EmojiDataHolder.getInstance();
        View root = mInflater.inflate(R.layout.component_emoji_panel, this);
        mVp = (ViewPager) root.findViewById(R.id.emoji_panel_vp);
        mTvEmojiHistory = (TextView) root.findViewById(R.id.tv_emoji_history);
        mIndicator = (PageIndicatorDrawable) root.findViewById(R.id.indicator);
        //设置indicator的小点
        mIndicator.setDotDrawable(getResources().getDrawable(R.drawable.emoji_page_indicator_dot));

        mEmojiTabs = new View[6];
        mEmojiTabs[0] = (ImageButton) root.findViewById(R.id.emoji_panel_0);
        mEmojiTabs[1] = (ImageButton) root.findViewById(R.id.emoji_panel_1);
        mEmojiTabs[2] = (ImageButton) root.findViewById(R.id.emoji_panel_2);
        mEmojiTabs[3] = (ImageButton) root.findViewById(R.id.emoji_panel_3);
        mEmojiTabs[4] = (ImageButton) root.findViewById(R.id.emoji_panel_4);
        mEmojiTabs[5] = (ImageButton) root.findViewById(R.id.emoji_panel_5);
        for (View v : mEmojiTabs) {
            v.setOnClickListener(this);
        }
        mDeleteBtn = (ImageButton)root.findViewById(R.id.emoji_panel_del_ib);
        // The touch listener wraps the click, so backspace only goes to the listener set by
        // EmojiPanelHolder. No tab's selected state changes.
        mDeleteBtn.setOnTouchListener(new EmojiconsFragment.RepeatListener(1000, 50, new OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除动作不用设置selected
                if (null != mOnEmojiconBackspaceClickedListener) {
                    mOnEmojiconBackspaceClickedListener.onEmojiconBackspaceClicked(v);
                }
            }
        }));
        mDao = EmojiHistoryDao.getInstance();
        // This reads history once. A non-empty result opens the panel on the history tab, and the
        // tab's selection, the adapter group and the label all agree from the start.
        if(CollectionsWrapper.isEmpty(mDao.queryTop21())){
            mEmojiTabs[0].setSelected(true);
            mPagerAdapter = new EmojiPagerAdapter(getContext(),0);
            showPointOrNot(mEmojiTabs[0]);
        }else {
            mEmojiTabs[5].setSelected(true);
            mPagerAdapter = new EmojiPagerAdapter(getContext(),5);
            showPointOrNot(mEmojiTabs[5]);
        }
        mVp.setAdapter(mPagerAdapter);
        // Binding after setAdapter lets the indicator read the adapter's page count on every draw.
        mIndicator.setViewPager(mVp);
    }

    public void showHistoryOrNot(){
        // performClick goes through onClick to changeToGroup(5). That call returns early if group
        // 5 is already loaded, so history is only re-read when switching into it from another tab.
        if(null!=mEmojiTabs[5] && !CollectionsWrapper.isEmpty(mDao.queryTop21())){
            mEmojiTabs[5].performClick();
        }
    }

    public void setOnEmojiconBackspaceClickedListener(EmojiconsFragment.OnEmojiconBackspaceClickedListener mOnEmojiconBackspaceClickedListener) {
        this.mOnEmojiconBackspaceClickedListener = mOnEmojiconBackspaceClickedListener;
    }

    public void setOnEmojiconClickedListener(EmojiconGridFragment.OnEmojiconClickedListener mOnEmojiconClickedListener){
        this.mOnEmojiconClickedListener = mOnEmojiconClickedListener;
    }

    public void setRecents(EmojiconRecents mRecents) {
        this.mRecents = mRecents;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.emoji_panel_0:
            case R.id.emoji_panel_1:
            case R.id.emoji_panel_2:
            case R.id.emoji_panel_3:
            case R.id.emoji_panel_4:
            case R.id.emoji_panel_5:

                // The loop selects the clicked tab and clears all others, and continue skips
                // clearing the match. The group is switched before the tab is marked selected.
                for (int i=0;i< mEmojiTabs.length;i++) {
                    if (mEmojiTabs[i].getId() == v.getId()) {
                        changeToGroup(i);
                        mEmojiTabs[i].setSelected(true);
                        continue;
                    }
                    mEmojiTabs[i].setSelected(false);
                }
                showPointOrNot(v);
                break;
        }
    }

    public void showPointOrNot(View v){
        // The history group is always a single page, so it shows the history label instead of the
        // dots.
        if(mEmojiTabs[5].getId()==(v.getId())){
            mTvEmojiHistory.setVisibility(View.VISIBLE);
            mIndicator.setVisibility(View.GONE);
        }else{
            mTvEmojiHistory.setVisibility(View.GONE);
            mIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switching to the group already shown does nothing, which keeps the current page. Otherwise
     * the adapter is reloaded and set again so the ViewPager rebuilds its pages, and then the
     * first page is shown.
     */
    private void changeToGroup(int groupId) {
        if (groupId == mPagerAdapter.currentGroupId) {
            return;
        }
        mPagerAdapter.setEmojiData(groupId);
        mVp.setAdapter(mPagerAdapter);
        mVp.setCurrentItem(0);
    }

    public class EmojiPagerAdapter extends PagerAdapter {
        /**
         * Each array is the contents of one page's grid.
         */
        private List<Emojicon[]> mData = new ArrayList<Emojicon[]>();
        private Context mContext;
        /**
         * Starts at -1 so the first setEmojiData, from the constructor, always loads data.
         */
        private int currentGroupId = -1;

        public EmojiPagerAdapter(Context context, int groupId) {
            this.mContext = context;
            setEmojiData(groupId);
        }

        /**
         * A regular group supplies its own split into pages.
         */
        private void initEmojiData(EmojiDataHolder.EmojiData data) {
            mData.clear();
            mData.addAll(data.getGroupData());
            notifyDataSetChanged();
        }

        /**
         * The history array becomes exactly one page, however many entries it holds.
         */
        private void initEmojiData(Emojicon[] data){
            mData.clear();
            mData.add(data);
            notifyDataSetChanged();
        }

        public void setEmojiData(int groupId) {
            if (groupId == currentGroupId) {
                return;
            }
            currentGroupId = groupId;
            if(5==currentGroupId){
                // The history list is read again on each switch into group 5. Taps made while it
                // is showing are stored but not shown until the group is reloaded.
                List<EmojiHistoryModel> histories = mDao.queryTop21();
                List<Emojicon> emojis = EmojiHistoryModel.toEmojicon(histories);
                Emojicon[] arrays = emojis.toArray(new Emojicon[histories.size()]);
                initEmojiData(arrays);
            }else {
                // groupId indexes emojiGroup directly, and the tabs only pass 0 to 4 here.
                initEmojiData(mEmojiDataHolder.emojiGroup[groupId]);
            }
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            //每个item都是一个页面，不需要重用
            View contentview = View.inflate(mContext,R.layout.emotion_page_item,null);
            GridView localGridView = (GridView)contentview.findViewById(R.id.page_item_grid);
            // Each page gets its own adapter over its array, with no view reuse between pages.
            EmojiAdapter adapter = new EmojiAdapter(mContext, mData.get(position), false);
            localGridView.setAdapter(adapter);
            localGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // This position is the tapped cell in the grid, not the pager page. It shadows
                    // the outer parameter.
                    Emojicon localEmojicon = (Emojicon)parent.getItemAtPosition(position);
                    // The tap is stored in history before the listener sees it, and this also
                    // happens for taps on the history page.
                    EmojiHistoryDao.getInstance().insert(localEmojicon);
                    if (null != mOnEmojiconClickedListener) {
                        mOnEmojiconClickedListener.onEmojiconClicked(localEmojicon);
                    }
                    if (null != mRecents) {
                        mRecents.addRecentEmoji(view.getContext(), localEmojicon);
                    }
                }
            });
            // The grid is both the view added and the object returned, because isViewFromObject
            // compares by identity and destroyItem removes that same object.
            container.addView(localGridView);
            return localGridView;
        }
    }


}
