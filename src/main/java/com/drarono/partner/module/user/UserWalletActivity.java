/*
 * Shows the user's wallet balance and a paged list of wallet records. onCreate switches to the
 * loading panel and calls getWallet, which sends page, size, session id and uid through
 * WalletController when the network is available. DataCallBack then updates the list, balance and
 * paging. setDataLoadState switches among loading, loaded, empty and error panels using the codes
 * 10, 20, 30 and 40. mPageIndex is the shared paging state: it advances after each successful load
 * that is not an empty first page, and it is reset to 1 on an error retry or when an exchange
 * result comes back.
 */
package com.drarono.partner.module.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.drarono.partner.R;
import com.drarono.partner.asyncontroller.ControlBack;
import com.drarono.partner.asyncontroller.WalletController;
import com.drarono.partner.base.BaseFragmentActivity;
import com.drarono.partner.base.view.TitleView;
import com.drarono.partner.db.model.WalletModel;
import com.drarono.partner.model.NetResult;
import com.drarono.partner.model.WalletListModel;
import com.drarono.partner.module.user.adapter.UserWalletAdapter;
import com.drarono.partner.tool.CollectionsWrapper;
import com.drarono.partner.tool.EasyMobclickAgent;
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
 * 我的钱包
 */
public class UserWalletActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Request code whose RESULT_OK reply updates the balance text and reloads from page 1.
     */
    public static final int REQUEST_CODE = 0x0A;

    private LinearLayout mExchangeView;
    private ListView mListView;
    private EndLoadListView mPTRListView;
    private UserWalletAdapter mListAdapter;
    private TextView mWalletTextView;
    /**
     * Set only by a success with a non-empty total and null before that; it is passed to the
     * exchange screen as is.
     */
    private String mTotalMoney;
    private List<WalletModel> mList = new ArrayList<>();

    private final String TAG = UserECardActivity.class.getSimpleName();
    /**
     * Sent as the "size" parameter and passed to ToolBox.hasNextPage together with each page's
     * list.
     */
    private final int PAGESIZE = 20;
    protected int mPageIndex = 1;
    private boolean isTest = false;

    public static void openActivity(Context context) {
        Intent intent = new Intent(context, UserWalletActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_wallet);
        initView();
        // The loading panel is shown before the first request so the list area is hidden until
        // data or an error arrives.
        setDataLoadState(10);
        getWallet();
    }

    /**
     * 初始化
     */
    private void initView() {
        /**
         * 初始化Title 栏
         */
        initTitleViews();
        mExchangeView = (LinearLayout) findViewById(R.id.ll_exchange);
        mExchangeView.setOnClickListener(this);


        mWalletTextView = (TextView) findViewById(R.id.tv_wallet_money);


        mPTRListView = (EndLoadListView) findViewById(R.id.lv_jd_card_list);

        mListView = mPTRListView.getRefreshableView();
        mPTRListView.setOnRefreshListener(this);
        // Pull gestures are turned off here; onSuccess toggles end loading through
        // setEndLoadEnable.
        mPTRListView.setMode(PullToRefreshBase.Mode.DISABLED);

        mListAdapter = new UserWalletAdapter(this, mList);
        mPTRListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(this);
    }

    private void initTitleViews() {

        mTitleView = (TitleView) findViewById(R.id.title_view);
        mTitleView.setLayoutFlag(TitleView.TITLE_STYLE3);
        mTitleView.setCenterTitieText(ToolBox.getString(R.string.mine_wallet));
        mTitleView.setRightTxtBtnText(ToolBox.getString(R.string.title_mine_ecard));
        mTitleView.setRightTxtBtnTextColor(ToolBox.getColor(R.color.white));
        mTitleView.setRightTxtBtnClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EasyMobclickAgent.onEvent(UserWalletActivity.this, "my-wallet-MyJDCard");
                Intent intent = new Intent(UserWalletActivity.this, UserECardActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_exchange:
                EasyMobclickAgent.onEvent(this, "my-wallet-exchange");
                UserExchangeActivity.openActivity(this, mTotalMoney);
                break;
        }
    }

    /**
     * 获取钱包数据
     */
    private void getWallet() {
        // When offline, no request is made; a toast is shown and handleNetError decides whether to
        // show the error panel.
        if (NetUtil.isCheckNet(this)) {

            HashMap<String, String> hashmap = new HashMap<String, String>();
            // For the first load this sends page "1" and size "20". The "" concatenation turns a
            // null session id into the text "null".
            hashmap.put("page", "" + mPageIndex);
            hashmap.put("size", "" + PAGESIZE);
            hashmap.put("sessionid", "" + UserPreferenceUtils.getSessionId());
            if (isTest) {
                hashmap.put("uid", "1");
            } else {
                hashmap.put("uid", UserPreferenceUtils.getUid());
            }
            WalletController.getJdECards(this, new DataCallBack(), hashmap);

        } else {
            ToastUtil.showMessageShort(this, ToolBox.getString(R.string.dataexception));
            handleNetError();
        }
    }

    /**
     * 处理网络异常
     */
    private void handleNetError() {

        // Always ends any refresh in progress, even when the error panel is not shown.
        mPTRListView.onRefreshComplete();
        // The error panel appears only when nothing is listed and page 1 failed. A failure on a
        // later page keeps the rows already shown.
        if (CollectionsWrapper.isEmpty(mList) && mPageIndex == 1) {
            if (mListAdapter == null) {
                mListAdapter = new UserWalletAdapter(UserWalletActivity.this, mList);
                mPTRListView.setAdapter(mListAdapter);
            } else {

                mListAdapter.upadateMoredata(mList);
            }
            setDataLoadState(40);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // For example, a reply with extra_money "12.50" shows that value at once. Page 1 is then
        // reloaded, and its total replaces the text.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE: {
                    if (data != null) {
                        String money = data.getStringExtra("extra_money");
                        if (!TextUtils.isEmpty(money)) {
                            mWalletTextView.setText(money);
                        }
                        mPageIndex = 1;
                        getWallet();
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Requests the page that mPageIndex currently points to, which onSuccess has already
        // advanced.
        getWallet();
    }

    /**
     * 钱包数据回调类
     */
    private class DataCallBack extends ControlBack<WalletListModel> {

        @Override
        public void onSuccess(NetResult<WalletListModel> result) {

            Logger.i(TAG, "mPageIndex  === " + mPageIndex);
            // mList is replaced by just this page's records; that list feeds the next-page check
            // and the adapter's upadateMoredata.
            mList = result.data.list;
            mPTRListView.onRefreshComplete();
            mPTRListView.setEndLoadEnable(ToolBox.hasNextPage(mList, PAGESIZE));
            if (mListAdapter == null) {

                mListAdapter = new UserWalletAdapter(UserWalletActivity.this, mList);
                mPTRListView.setAdapter(mListAdapter);
            } else {

                mListAdapter.upadateMoredata(mList);
            }
            // A missing total shows "0" but leaves mTotalMoney at its previous value.
            if (!TextUtils.isEmpty(result.data.total_money)) {

                mTotalMoney = result.data.total_money;
                mWalletTextView.setText(result.data.total_money);

            } else {

                mWalletTextView.setText("0");
            }

            // An empty page 1 shows the empty panel and keeps the index at 1. For example, 20
            // records on page 1 show the list and move the index to 2. An empty page 2 still shows
            // the list and moves the index to 3.
            if (CollectionsWrapper.isEmpty(mList) && mPageIndex == 1) {

                setDataLoadState(30);

            } else {
                setDataLoadState(20);
                mPageIndex++;
            }
        }

        @Override
        public void onFailure(Throwable throwable) {
            handleNetError();
        }
    }

    // 10: 加载中, 20: 已加载, 30: 无数据, 40: 网络错误
    protected void setDataLoadState(int state) {
        // Views are looked up on each call, and the state is changed only if all four panels
        // exist. The local mListView here is the ll_list layout, not the ListView field.
        RelativeLayout mLoadingView = (RelativeLayout) findViewById(R.id.rl_loading);
        RelativeLayout mEmptyView = (RelativeLayout) findViewById(R.id.rl_empty_data);
        LinearLayout mListView = (LinearLayout) findViewById(R.id.ll_list);
        RelativeLayout mErrorView = (RelativeLayout) findViewById(R.id.rl_error);
        ImageView mLoadingImageView = (ImageView) findViewById(R.id.loading);
        if (mLoadingView != null && mEmptyView != null && mListView != null && mErrorView != null) {
            switch (state) {
                case 20: {
                    mLoadingView.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.GONE);
                    mErrorView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mPTRListView.setVisibility(View.VISIBLE);
                }
                break;
                case 40: {
                    mLoadingView.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.GONE);
                    mListView.setVisibility(View.GONE);
                    mErrorView.setVisibility(View.VISIBLE);
                    // Retry shows loading again and restarts from page 1.
                    mErrorView.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            setDataLoadState(10);
                            mPageIndex = 1;
                            getWallet();

                        }
                    });
                }
                break;

                case 10: {
                    mLoadingView.setVisibility(View.VISIBLE);
                    mEmptyView.setVisibility(View.GONE);
                    mListView.setVisibility(View.GONE);
                    mErrorView.setVisibility(View.GONE);
                    if (mLoadingImageView != null) {
                        // If the background is not an AnimationDrawable, the ClassCastException is
                        // caught and printed, and the static image stays.
                        try {
                            mLoadingImageView.setBackgroundResource(R.drawable.wheel);
                            AnimationDrawable anim = (AnimationDrawable) mLoadingImageView.getBackground();
                            anim.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                break;

                case 30: {
                    mLoadingView.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.VISIBLE);
                    mErrorView.setVisibility(View.GONE);
                    // ll_list stays visible in this state while mPTRListView itself is hidden.
                    mListView.setVisibility(View.VISIBLE);
                    mPTRListView.setVisibility(View.GONE);
                    TextView emptyText = (TextView) findViewById(R.id.empty_txt);
                    emptyText.setText(ToolBox.getString(R.string.zan_wu_jiao_yi_ji_lu));
                }
                break;

                default:
                    break;
            }
        }
    }

}
