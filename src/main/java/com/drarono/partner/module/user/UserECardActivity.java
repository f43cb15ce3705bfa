/*
 * Shows the signed-in user's e-cards one page at a time. onCreate builds the list and sends the
 * first request, and getJdECard sends the page parameters through JdECardController. The inner
 * DataCallBack passes each response to the shared adapter and moves mPageIndex forward.
 * onPullUpToRefresh loads more by repeating the same request with the current mPageIndex. A
 * missing connection or a failed request both end in handleNetError, which offers a retry that
 * restarts from page 1, but only when nothing has been shown yet.
 */
package com.drarono.partner.module.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.drarono.partner.R;
import com.drarono.partner.asyncontroller.ControlBack;
import com.drarono.partner.asyncontroller.JdECardController;
import com.drarono.partner.base.BaseFragmentActivity;
import com.drarono.partner.base.view.TitleView;
import com.drarono.partner.db.model.JdECardModel;
import com.drarono.partner.model.JdECardListModel;
import com.drarono.partner.model.NetResult;
import com.drarono.partner.module.user.adapter.UserECardAdapter;
import com.drarono.partner.tool.CollectionsWrapper;
import com.drarono.partner.tool.Logger;
import com.drarono.partner.tool.NetUtil;
import com.drarono.partner.tool.ToastUtil;
import com.drarono.partner.tool.ToolBox;
import com.drarono.partner.tool.preferencetool.UserPreferenceUtils;
import com.drarono.partner.widget.pull.EndLoadListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述:我的京东е卡
 */

public class UserECardActivity extends BaseFragmentActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * listview
     */
    private ListView mListView;

    /**
     * 数据源
     */
    private List<JdECardModel> mList = new ArrayList<>();

    /**
     * pull 刷新
     */
    private EndLoadListView mPTRListView;

    /**
     * 适配器
     */
    private UserECardAdapter mListAdapter;



    private final String TAG = UserECardActivity.class.getSimpleName();

    public static void openActivity(Context context) {
        Intent intent = new Intent(context, UserECardActivity.class);
        context.startActivity(intent);
    }

    private UserECardAdapter mAdapter;

    /**
     * 1-based page number sent as the page parameter. It moves forward only after a successful
     * response, and the retry handler resets it to 1.
     */
    protected int mPageIndex = 1;

    /**
     * Page size sent with every request; DataCallBack also uses it to decide whether end-loading
     * stays enabled.
     */
    private final int PAGESIZE = 20;

    /**
     * When true, requests send the fixed uid "1" instead of the stored user id.
     */
    private boolean isTest = false;

    private int mCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_jd);
        // Views must exist before getJdECard runs, because its callbacks and error path use
        // mPTRListView and mListAdapter.
        initView();
        initData();
        setDataLoadState(this, 10, null, null);
        getJdECard();
    }

    private void initView() {
        initTitleViews();
        mPTRListView = (EndLoadListView) findViewById(R.id.lv_jd_card_list);
        mListView = mPTRListView.getRefreshableView();
        mPTRListView.setOnRefreshListener(this);
        // The Mode.DISABLED setting turns off the PullToRefreshBase pull gestures, and the adapter
        // starts bound to the empty mList.
        mPTRListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListAdapter = new UserECardAdapter(this, mList);
        mPTRListView.setAdapter(mListAdapter);
    }

    private void initTitleViews() {
        mTitleView = (TitleView) findViewById(R.id.title_view);
        mTitleView.setLayoutFlag(TitleView.TITLE_STYLE4);
        mTitleView.setCenterTitieText(ToolBox.getString(R.string.title_mine_ecard));
    }



    private void initData() {

    }



    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    /**
     * 获取京东e卡列表
     */
    private void getJdECard() {
        // Without a connection no request is sent. A toast is shown and handleNetError decides
        // whether to show the retry state.
        if (NetUtil.isCheckNet(this)) {
            HashMap<String, String> hashmap = new HashMap<>();
            // Values are sent as strings; with mPageIndex 2 and PAGESIZE 20 the request asks for
            // page "2" with size "20".
            hashmap.put("page", "" + mPageIndex);
            hashmap.put("size", "" + PAGESIZE);
            hashmap.put("sessionid", UserPreferenceUtils.getSessionId() + "");
            if(isTest){
                hashmap.put("uid", "1" );
            }else {
                hashmap.put("uid", UserPreferenceUtils.getUid());
            }
            JdECardController.getJdECards(this, new DataCallBack(), hashmap);
        } else {
            ToastUtil.showMessageShort(this, ToolBox.getString(R.string.dataexception));
            handleNetError();
        }

    }


    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Requests the page in mPageIndex, which DataCallBack already advanced when the previous
        // page arrived.
        getJdECard();
    }



    private class DataCallBack extends ControlBack<JdECardListModel> {

        private int mCommentType = -1;

        @Override
        public void onSuccess(NetResult<JdECardListModel> t) {
            Logger.i(TAG, "mPageIndex  === " + mPageIndex);
            // mList is replaced by the received page, and that page is handed to the adapter, so
            // mList holds only the latest page.
            mList = t.data.list;
            mPTRListView.onRefreshComplete();
            // End-loading is switched on or off by ToolBox.hasNextPage, given the page just
            // received and PAGESIZE.
            mPTRListView.setEndLoadEnable(ToolBox.hasNextPage(mList,PAGESIZE));
            if (mListAdapter == null) {
                mListAdapter = new UserECardAdapter(UserECardActivity.this, mList);
                mPTRListView.setAdapter(mListAdapter);
            } else {
                mListAdapter.upadateMoredata(mList);
            }
            // An empty first page shows state 30 with the no-e-card message and keeps mPageIndex
            // at 1. Any other result, including an empty later page, shows state 20 and moves to
            // the next page, so a first page of cards makes the next request ask for page 2.
            if (CollectionsWrapper.isEmpty(mList) && mPageIndex == 1) {
                setDataLoadState(UserECardActivity.this, 30, null, ToolBox.getString(R.string.zan_wu_jing_dong_e_card));
            } else {
                setDataLoadState(UserECardActivity.this, 20, null, null);
                mPageIndex++;
            }
        }

        @Override
        public void onFailure(Throwable throwable) {
           // Failures reported by the controller take the same path as a missing connection.
           handleNetError();
        }
    }


    private void handleNetError() {
        // The refresh indicator is always stopped. The view state changes only when no cards are
        // held and page 1 was requested, so a failed later page leaves the shown list in place.
        mPTRListView.onRefreshComplete();
        if (CollectionsWrapper.isEmpty(mList) && mPageIndex == 1) {
            if (mListAdapter == null) {
                mListAdapter = new UserECardAdapter(UserECardActivity.this, mList);
                mPTRListView.setAdapter(mListAdapter);
            } else {
                mListAdapter.upadateMoredata(mList);
            }
            // The retry callback resets mPageIndex to 1, shows state 10 again and repeats the
            // request.
            setDataLoadState(UserECardActivity.this, 40, new RefreshDataForNetError() {
                @Override
                public void refresh() {
                    mPageIndex = 1;
                    setDataLoadState(UserECardActivity.this, 10, null, null);
                    getJdECard();
                }
            }, null);
        }
    }
}
