/*
 * Searches other users by keyword, pages the results 20 at a time into a list, and lets the user
 * send or accept a friend request from a row. A search tap resets the page and calls
 * searchFriends, and the list callback fills the adapter and advances mPageIndex for the next
 * end-load. Row buttons in the adapter post a message with the row position to mHandler. That
 * message builds request parameters from the row's status and calls FriendController.addFriend.
 * DataCallBackAddFriend then marks the row as a friend and calls the chat SDK on a background
 * thread.
 */
package com.drarono.partner.module.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.drarono.partner.R;
import com.drarono.partner.asyncontroller.ControlBack;
import com.drarono.partner.asyncontroller.FindFriendController;
import com.drarono.partner.asyncontroller.FriendController;
import com.drarono.partner.base.BaseFragmentActivity;
import com.drarono.partner.base.view.TitleView;
import com.drarono.partner.model.FindFriendListModel;
import com.drarono.partner.model.FindFriendModel;
import com.drarono.partner.model.NetResult;
import com.drarono.partner.module.contact.adapter.FindFriendAdapter;
import com.drarono.partner.tool.CollectionsWrapper;
import com.drarono.partner.tool.EasyMobclickAgent;
import com.drarono.partner.tool.NetUtil;
import com.drarono.partner.tool.ToolBox;
import com.drarono.partner.tool.preferencetool.UserPreferenceUtils;
import com.drarono.partner.widget.EasyProgressDialog;
import com.drarono.partner.widget.pull.EndLoadListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FindFriendActivity extends BaseFragmentActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, View.OnClickListener {
    private TextView mSearchTextView;
    private EditText mSearchEditText;
    private EndLoadListView mPTRListView;
    private ListView mListView;

    private List<FindFriendModel> mList;
    private FindFriendAdapter mListAdapter;
    /**
     * Sent as "pagesize" and also passed to ToolBox.hasNextPage to decide whether end-loading
     * stays enabled.
     */
    private final int PAGESIZE = 20;
    /**
     * One-based page sent as "current". It is reset to 1 by a new search or a retry, and advanced
     * only after a successful page that is not an empty first page.
     */
    private int mPageIndex = 1;
    /**
     * When true, searchFriends replaces the uid and keywords with fixed values.
     */
    private boolean isTest = false;
    private FindFriendModel mFindFriendModel;
    /**
     * Captured when the search button is tapped, so paging keeps the same keyword even if the edit
     * text changes afterwards.
     */
    private String mSearchText;

    // msg.obj carries the list position of the item whose add/accept button was tapped
    private Handler mHandler = new Handler() {
        // The progress dialog shown here is dismissed by DataCallBackAddFriend on success or
        // failure.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            EasyProgressDialog.showProgress(FindFriendActivity.this, ToolBox.getString(R.string.zheng_zai_chu_li_zhong));
            // msg.obj must be an Integer, or this cast throws.
            int position = (Integer) msg.obj;
            FindFriendModel model = (FindFriendModel) mListAdapter.getItem(position);
            HashMap<String, String> hashmap = new HashMap<String, String>();
            // For "add" the current user is the owner and the row's user is the friend. For
            // "isinvited" the roles are swapped, so the inviter is the owner and the current user
            // accepts. For any other status the map stays empty and the request is still sent.
            if (TextUtils.equals(model.getStatus(), "add")) {
                hashmap.put("sessionid", UserPreferenceUtils.getSessionId());
                hashmap.put("saler_id", UserPreferenceUtils.getUid());
                hashmap.put("owner_hxid", UserPreferenceUtils.getHxUserId());
                hashmap.put("friend_id", model.getSaler_id());
                hashmap.put("friend_hxid", model.getHx_userid());
                hashmap.put("action_type", "add");
                hashmap.put("isfrommobile", "0");
                EasyMobclickAgent.onEvent(FindFriendActivity.this, "contacts-nearby-add");
            } else if (TextUtils.equals(model.getStatus(), "isinvited")) {
                hashmap.put("sessionid", UserPreferenceUtils.getSessionId());
                hashmap.put("saler_id", model.getSaler_id());
                hashmap.put("owner_hxid", model.getHx_userid());
                hashmap.put("friend_id", UserPreferenceUtils.getUid());
                hashmap.put("friend_hxid", UserPreferenceUtils.getHxUserId());
                hashmap.put("action_type", "accept");
                hashmap.put("isfrommobile", "0");
                EasyMobclickAgent.onEvent(FindFriendActivity.this, "contacts-nearby-agree");
            }
            FriendController.addFriend(new DataCallBackAddFriend(position), hashmap);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // search_clear is the search button, which is only enabled while the edit text has
            // text.
            case R.id.search_clear:
                EasyMobclickAgent.onEvent(FindFriendActivity.this, "contacts-add-search-button");
                EasyProgressDialog.showProgress(this, ToolBox.getString(R.string.zheng_zai_cha_zhao));
                mSearchText = mSearchEditText.getText().toString();
                // Empties the adapter and restarts at page 1, so the new keyword's results replace
                // the old rows instead of being appended.
                if (mListAdapter != null) {
                    mListAdapter.setList(new ArrayList());
                }
                mPageIndex = 1;
                searchFriends();
                break;
        }
    }

    private class DataCallBackInviteFriend extends ControlBack<NetResult> {
        private int mPosition;

        public DataCallBackInviteFriend(int position) {
            super();
            mPosition = position;
        }

        @Override
        public void onSuccess(NetResult t) {
            EasyProgressDialog.dismiss();
            FindFriendModel item = (FindFriendModel) mListAdapter.getItem(mPosition);
            mListAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(Throwable throwable) {
            EasyProgressDialog.dismiss();
            onHandOtherException(throwable, -2320, ToolBox.getString(R.string.cao_zuo_shi_bai_qing_chong_shi));
        }
    }

    private class DataCallBackInviteFriendList extends ControlBack<FindFriendListModel> {
        // Page index at the time this request was sent.
        private final int mRequestPage = mPageIndex;

        public DataCallBackInviteFriendList() {
            super();
        }

        @Override
        public void onSuccess(NetResult<FindFriendListModel> t) {
            EasyProgressDialog.dismiss();
            // Drops a stale response. For example, page 3 is requested and the user then searches
            // again, resetting mPageIndex to 1; mRequestPage is 3, which differs from 1, so
            // nothing is applied. The dialog is still dismissed first.
            if (mRequestPage != mPageIndex) {
                return;
            }
            // mList holds only the page just received, not all rows shown.
            mList = t.data == null ? null : t.data.list;
            mPTRListView.onRefreshComplete();
            mPTRListView.setEndLoadEnable(ToolBox.hasNextPage(mList, PAGESIZE));
            if (mListAdapter == null) {
                mListAdapter = new FindFriendAdapter(FindFriendActivity.this, mHandler);
                mPTRListView.setAdapter(mListAdapter);
            } else {
                mListAdapter.upadateMoredata(mList);
            }
            // An empty first page shows load state 30 with a no-results message. Any other result
            // shows state 20 and moves to the next page, including an empty later page.
            if (CollectionsWrapper.isEmpty(mList) && mPageIndex == 1) {
                setDataLoadState(FindFriendActivity.this, 30, null, ToolBox.getString(R.string.wei_cha_zhao_dao_xiang_guan_jie_guo));
            } else {
                setDataLoadState(FindFriendActivity.this, 20, null, null);
                mPageIndex++;
            }
        }

        @Override
        public void onFailure(Throwable throwable) {
            EasyProgressDialog.dismiss();
            // Network failures reuse the same handling as the offline branch of searchFriends.
            handleNetError();
        }
    }

    /**
     * Builds the query from mSearchText and mPageIndex. The callback captures mPageIndex when it
     * is constructed, which is what its stale-response check compares against.
     */
    private void searchFriends() {
        if (NetUtil.isCheckNet(this)) {
            HashMap<String, String> hashmap = new HashMap<String, String>();
            hashmap.put("sessionid", UserPreferenceUtils.getSessionId());
            hashmap.put("uid", UserPreferenceUtils.getUid());
            hashmap.put("keywords", mSearchText);
            hashmap.put("current", mPageIndex + "");
            hashmap.put("pagesize", PAGESIZE + "");
            if (isTest) {
                hashmap.put("uid", "15");
                hashmap.put("keywords", "咖啡");
            }

            FindFriendController.getFindFriendList(new DataCallBackInviteFriendList(), hashmap);
        } else {
            EasyProgressDialog.dismiss();
            handleNetError();
        }
        ToolBox.hideSoftKeyBoardNew(this);
    }

    public static void openActivity(Context context) {
        Intent intent = new Intent(context, FindFriendActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition is used so positions that include list headers resolve correctly. The
        // instanceof check skips rows that are not results.
        Object obj = parent.getItemAtPosition(position);
        if (obj instanceof FindFriendModel) {
            FindFriendModel model = (FindFriendModel) obj;
            if (model != null) {
                // Opens the detail screen for the row's user with request code 11111 and the row
                // position.
                PeerDetailActivity.openActivityForResult(this, model.getSaler_id(), 11111, position);
            }
        }
    }

    private void handleNetError() {
        mPTRListView.onRefreshComplete();
        // The error state with a retry is shown only when nothing has been loaded yet. Otherwise
        // only the refresh indicator is stopped and the existing rows stay.
        if (CollectionsWrapper.isEmpty(mList) && mPageIndex == 1) { //第一页为空
            if (mListAdapter == null) {//没有设置数据
                mListAdapter = new FindFriendAdapter(FindFriendActivity.this, mHandler);
                mPTRListView.setAdapter(mListAdapter);
            } else {
                mListAdapter.upadateMoredata(mList);
            }
            setDataLoadState(FindFriendActivity.this, 40, new RefreshDataForNetError() {
                @Override
                public void refresh() {
                    mPageIndex = 1;
                    if (mListAdapter != null) {
                        mListAdapter.upadateMoredata(new ArrayList<FindFriendModel>());
                    }
                    setDataLoadState(FindFriendActivity.this, 10, null, null);
                    searchFriends();
                }
            }, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_friend_list);
        initViews();
    }

    private void initViews() {
        initTitleViews();
        mPTRListView = (EndLoadListView) findViewById(R.id.lv_search_friend_list);
        mSearchTextView = (TextView) findViewById(R.id.search_clear);
        mSearchTextView.setOnClickListener(this);
        mSearchEditText = (EditText) findViewById(R.id.et_query);
        mSearchEditText.addTextChangedListener(myTextWatcher);

        // Starts disabled with the grey style because the edit text is empty.
        // setEnableSearchTextView keeps it in step afterwards.
        mSearchTextView.setEnabled(false);
        mSearchTextView.setTextColor(ToolBox.getColor(R.color.white));
        mSearchTextView.setBackgroundResource(R.drawable.rectangle_corners_c6cace_c6cace);

        mListView = mPTRListView.getRefreshableView();
        mPTRListView.setOnRefreshListener(this);
        mPTRListView.setOnItemClickListener(this);
        // Pull gestures are turned off. Further pages come from end-loading, which the list
        // callback enables through setEndLoadEnable.
        mPTRListView.setMode(PullToRefreshBase.Mode.DISABLED);


        // Created up front, so the list callback normally takes its update branch. The adapter
        // gets mHandler to post row-button taps.
        mListAdapter = new FindFriendAdapter(this, mHandler);
        mPTRListView.setAdapter(mListAdapter);
    }

    /**
     * Runs on every text change. An empty edit text disables the button with the grey background;
     * any text enables it with the selector background.
     */
    private void setEnableSearchTextView() {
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
        // Loads the page already advanced by the last successful callback, with no progress
        // dialog.
        searchFriends();
    }

    TextWatcher myTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            setEnableSearchTextView();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private class DataCallBackAddFriend extends ControlBack<NetResult> {
        private int mPosition;

        public DataCallBackAddFriend(int position) {
            super();
            mPosition = position;
        }

        @Override
        public void onSuccess(NetResult t) {
            EasyProgressDialog.dismiss();
            // The row is read again by position when the response arrives, and its current status
            // picks the branch below.
            mFindFriendModel = (FindFriendModel) mListAdapter.getItem(mPosition);
            final String hxUserId = mFindFriendModel.getHx_userid();
            // The local status becomes "isfriend" before the SDK call runs. Exceptions from the
            // SDK are only printed, so the row stays marked as a friend even if that call fails.
            if (TextUtils.equals(mFindFriendModel.getStatus(), "add")) {//添加
                mFindFriendModel.setStatus("isfriend");
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            EMContactManager.getInstance().addContact(hxUserId, "sl");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            } else if (TextUtils.equals(mFindFriendModel.getStatus(), "isinvited")) {//接受同意
                // The thread uses the hx id read above. Setting the status right after
                // starting the thread does not affect that id.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            EMChatManager.getInstance().acceptInvitation(hxUserId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
                mFindFriendModel.setStatus("isfriend");
            }

            // Redraws the rows so the tapped row reflects its new status.
            mListAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(Throwable throwable) {
            // On failure the row's status is left unchanged, and the -2320 code and retry message
            // are passed to onHandOtherException.
            EasyProgressDialog.dismiss();
            onHandOtherException(throwable, -2320, ToolBox.getString(R.string.cao_zuo_shi_bai_qing_chong_shi));
        }
    }
}
