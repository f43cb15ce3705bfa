/*
 * Filters a friend list handed over by the launching screen and shows the matches. openActivity
 * stores the list as an ArrayList extra under FRIENDMODEL, and initData reads it back into
 * mTotalList during onCreate. The text watcher enables the search button only while the field
 * holds text. Tapping the button snapshots the text, keeps every entry whose make name or name
 * contains it, gives the matches (or an empty list) to the adapter, sets a load state and closes
 * the keyboard. Tapping a result row opens the detail screen for that entry's saler id.
 */
package com.drarono.partner.module.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.drarono.partner.R;
import com.drarono.partner.base.BaseFragmentActivity;
import com.drarono.partner.base.view.TitleView;
import com.drarono.partner.db.model.FriendModel;
import com.drarono.partner.module.contact.adapter.SearchFriendAdapter;
import com.drarono.partner.tool.CollectionsWrapper;
import com.drarono.partner.tool.ToolBox;
import com.drarono.partner.widget.pull.EndLoadListView;

import java.util.ArrayList;
import java.util.List;

public class SearchFriendActivity extends BaseFragmentActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, View.OnClickListener {

    private EndLoadListView mPTRListView;
    private ListView mListView;
    private SearchFriendAdapter mListAdapter;
    private EditText mSearchEditText;
    private TextView mSearchTextView;
    /**
     * mTotalList is the full list from the Intent and is not changed here; each search scans all
     * of it again, so results never narrow from the previous search.
     */
    private List<FriendModel> mList, mTotalList;
    public static final String FRIENDMODEL = "friendmodel";

    private final int PAGESIZE = 20;
    private int mPageIndex = 1;
    private String mSearchText;

    private boolean isTest = false;

    // 监听编辑框，决定是否可点击
    TextWatcher myTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Runs on every edit, so the button state follows the field even after it is cleared
            // or pasted into.
            setEnableSearchTextView();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_friend_list);

        initData();
        initViews();
    }

    private void initData() {
        // Reads back the list that openActivity put under FRIENDMODEL; the cast is unchecked, so
        // the extra must hold FriendModel items.
        mTotalList = (List<FriendModel>) getIntent().getSerializableExtra(FRIENDMODEL);
    }

    private void initViews() {

        initTitleViews();

        mPTRListView = (EndLoadListView) findViewById(R.id.lv_search_friend_list);
        mSearchTextView = (TextView) findViewById(R.id.search_clear);
        mSearchTextView.setOnClickListener(this);
        mSearchEditText = (EditText) findViewById(R.id.et_query);
        mSearchEditText.addTextChangedListener(myTextWatcher);
        // The field starts empty, so the button starts in the same disabled grey look that
        // setEnableSearchTextView gives an empty field.
        mSearchTextView.setEnabled(false);
        mSearchTextView.setTextColor(ToolBox.getColor(R.color.white));
        mSearchTextView.setBackgroundResource(R.drawable.rectangle_corners_c6cace_c6cace);

        mListView = mPTRListView.getRefreshableView();
        mPTRListView.setOnRefreshListener(this);
        mPTRListView.setOnItemClickListener(this);
        // Pulling is switched off in both directions, which is why the two refresh callbacks below
        // can stay empty.
        mPTRListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListAdapter = new SearchFriendAdapter(this, mHandler);
        mPTRListView.setAdapter(mListAdapter);
    }

    // 改变搜索框的点击状态
    private void setEnableSearchTextView() {

        // isEmpty is true only for null or zero length, so a lone space enables the button, and a
        // search for it matches any name that holds a space.
        if (TextUtils.isEmpty(mSearchEditText.getText())) {
            mSearchTextView.setEnabled(false);
            mSearchTextView.setTextColor(ToolBox.getColor(R.color.white));
            mSearchTextView.setBackgroundResource(R.drawable.rectangle_corners_c6cace_c6cace);
        } else {
            mSearchTextView.setEnabled(true);
            mSearchTextView.setTextColor(ToolBox.getColorStateList(R.color.white));
            mSearchTextView.setBackgroundResource(R.drawable.rectangle_corners_68b1ff_a400f_selector);
        }
    }

    private void initTitleViews() {

        mTitleView = (TitleView) findViewById(R.id.title_view);
        mTitleView.setLayoutFlag(TitleView.TITLE_STYLE4);
        mTitleView.setCenterTitieText(ToolBox.getString(R.string.cha_zhao_hao_you));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // 搜索相关的好友
            case R.id.search_clear:
                // The text is copied into mSearchText at tap time; later edits don't change the
                // shown results until the next tap.
                mSearchText = mSearchEditText.getText().toString();
                List<FriendModel> mModels = getSearchResult();

                // No match clears the adapter and passes code 30 with the not-found text; a match
                // passes code 20 before the list is set.
                if (CollectionsWrapper.isEmpty(mModels)) {
                    mListAdapter.setList(new ArrayList<FriendModel>());
                    setDataLoadState(this, 30, null, ToolBox.getString(R.string.wei_cha_zhao_dao_xiang_guan_jie_guo));
                } else {
                    setDataLoadState(this, 20, null, null);
                    mListAdapter.setList(mModels);
                }
                // 关闭键盘
                ToolBox.hideSoftKeyBoardNew(SearchFriendActivity.this);

                break;
        }
    }

    /**
     * 获取用户所搜的数据
     */
    private List<FriendModel> getSearchResult() {
        List<FriendModel> mSearchList = new ArrayList<>();

        for (FriendModel mTotalM : mTotalList) {
            FriendModel mSearchM = new FriendModel();

            // Matching is a case-sensitive substring test on make name, then name; the OR stops at
            // the first hit, so each entry is added at most once. Example: text "Li" matches name
            // "Li Ming" but not "li ming", and an entry with both fields empty never matches.
            if ((!TextUtils.isEmpty(mTotalM.getMake_name()) && mTotalM.getMake_name().contains(mSearchText)) || (!TextUtils.isEmpty(mTotalM.getName()) && mTotalM.getName().contains(mSearchText))) {
                mSearchList.add(mTotalM);
            }
        }

        return mSearchList;
    }

    public static void openActivity(Context mContext, List<FriendModel> mFriendModels) {
        Intent openIntent = new Intent(mContext, SearchFriendActivity.class);
        // The cast requires the caller to pass an ArrayList; any other List type throws
        // ClassCastException here.
        openIntent.putExtra(FRIENDMODEL, (ArrayList<FriendModel>) mFriendModels);
        mContext.startActivity(openIntent);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        Object mObject = adapterView.getItemAtPosition(position);
        FriendModel mModel;
        if (mObject instanceof FriendModel) {
            mModel = (FriendModel) mObject;
        } else {
            return;
        }

        if (mModel != null) {
            // Passes request code 11111 and the clicked position along with the saler id.
            PeerDetailActivity.openActivityForResult(this, mModel.getSaler_id(), 11111, position);
        }
    }

}
