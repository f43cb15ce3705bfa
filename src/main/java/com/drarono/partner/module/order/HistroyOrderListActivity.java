/*
 * Shows the finished orders for the user in the stored session as a pull-to-refresh list grouped
 * under date headers. Pulling down requests page 1 and pulling up requests mPageIndex; both go
 * through getOrderListFromNet, which records the requested page in mLoadingPage for DataCallBack
 * to read. DataCallBack merges each reply into mOrderList, dropping order numbers already held in
 * mListIds, and re-sorts it. createData then flattens it into mIIList, putting a FlightOrder
 * header before each change of signupdate. The multi-view adapter renders mIIList, and tapping an
 * order row opens OrderDetailActivity.
 */
package com.drarono.partner.module.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.drarono.partner.R;
import com.drarono.partner.asyncontroller.ControlBack;
import com.drarono.partner.asyncontroller.OrderEnquiryController;
import com.drarono.partner.base.BaseFragmentActivity;
import com.drarono.partner.base.view.TitleView;
import com.drarono.partner.model.FlightOrder;
import com.drarono.partner.model.NetResult;
import com.drarono.partner.model.OrderHistory;
import com.drarono.partner.model.ResList;
import com.drarono.partner.module.order.adapter.FlightOrderViewProvider;
import com.drarono.partner.module.order.adapter.IItemBean;
import com.drarono.partner.module.order.adapter.IViewProvider;
import com.drarono.partner.module.order.adapter.MiltilViewListAdapter;
import com.drarono.partner.module.order.adapter.SticketOrderViewProvider;
import com.drarono.partner.tool.CollectionsWrapper;
import com.drarono.partner.tool.ToolBox;
import com.drarono.partner.tool.preferencetool.UserPreferenceUtils;
import com.drarono.partner.widget.pull.EndLoadListView;
import com.drarono.partner.widget.pull.EndPullToRefreshPinnedHeaderListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 已经结束订单的车 按照日期 和 车型进行区分
 */
public class HistroyOrderListActivity extends BaseFragmentActivity implements
        PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    private final String TAG = HistroyOrderListActivity.class.getSimpleName();


    private EndPullToRefreshPinnedHeaderListView mPTRFatherSerialListView;
    private EndLoadListView mPTRListView;
    private ListView mListView;
    private TitleView mTitleView;
    private View mEmptyDataView;
    private TextView mEmptyTextView;
    private ImageView mEmptyImageView;


    /**
     * Order numbers already in mOrderList; a row whose order_sn is here is dropped, so a page
     * loaded twice adds nothing.
     */
    private HashSet<String> mListIds = new HashSet<>();
    /**
     * Every distinct order received so far across all pages; it is never cleared, so a pull-down
     * refresh merges into it rather than replacing it.
     */
    private List<ResList> mOrderList = new ArrayList<>();
    /**
     * Flattened adapter rows: FlightOrder headers interleaved with ResList orders, rebuilt by
     * createData on each change.
     */
    private List<IItemBean> mIIList = new ArrayList<IItemBean>();
    private List<Class<? extends IViewProvider>> providers;
    private long mUpdateTime = -1;
    /**
     * Next page that pull-up asks for; it starts at 1 and advances only in DataCallBack.onSuccess.
     */
    protected int mPageIndex = 1;
    private String mCountAll = "false";
    /**
     * Must match the "pagesize" value sent in getOrderListFromNet, because a reply shorter than
     * this is treated as the last page.
     */
    private final int PAGESIZE = 20;
    protected String mType = "10";
    private MiltilViewListAdapter adpater;
    private boolean mHasNextPage;
    /**
     * Page of the most recent request, so the callback can tell a load-more reply from a page-1
     * refresh; with overlapping requests only the latest page is remembered.
     */
    private int mLoadingPage = 1;

    private View mHeader;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_order_list);
        initView();
        initData();
    }

    public static void openActivity(Context context) {
        Intent intent = new Intent(context, HistroyOrderListActivity.class);
        context.startActivity(intent);
    }

    private void initView() {
        mPTRListView = (EndLoadListView) findViewById(R.id.lv_history_orders_list);
        mPTRListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView = mPTRListView.getRefreshableView();
        mListView.setOnItemClickListener(this);
        mPTRListView.setOnRefreshListener(this);
        initTitleView();

    }

    private void initTitleView() {
        mTitleView = (TitleView) findViewById(R.id.title_view);
        mTitleView.setLayoutFlag(TitleView.TITLE_STYLE4);
        mTitleView.setLeftImgBtnBackground(R.drawable.login_back_selector);
        mTitleView.setCenterTitieText(ToolBox.getString(R.string.history_orders));
        mTitleView.setCenterTxtColor(ToolBox.getColor(R.color.white));
    }

    private void initData() {
        // Needs initView to have run first, since mPTRListView is assigned there.
        mPTRListView.autoRefresh();
    }


    /**
     * 对数据进行处理，把对上日期的数据添加在第一位，然后添加对应的序号
     */
    private void createData() {
        // Example: sorted rows with signupdates A, A, B become FlightOrder(A, 1), row, row,
        // FlightOrder(B, 2), row. A header is added whenever a row's signupdate differs from the
        // previous row's, so equal dates share one header only when they are adjacent after the
        // shopdate sort.
        mIIList.clear();
        String tempString = "";
        int count = 0;
        for (ResList rl : mOrderList) {

            if (!TextUtils.equals(tempString, rl.getSignupdate())) {
                FlightOrder fr = new FlightOrder();
                tempString = rl.getSignupdate();
                count++;
                fr.setDate(tempString);
                fr.setNum(count);
                mIIList.add(fr);
            }
            mIIList.add(rl);
        }
        // providers is rebuilt on every call but is passed on only when the adapter is first
        // created.
        providers = new ArrayList<Class<? extends IViewProvider>>();
        providers.add(FlightOrderViewProvider.class);
        providers.add(SticketOrderViewProvider.class);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
        // Headers are FlightOrder items, so only ResList rows open the detail page; the order's
        // contact count and the history-list origin are passed along.
        if (parent.getAdapter().getItem(position) instanceof ResList) {
            ResList rlt = (ResList) parent.getAdapter().getItem(position);
            OrderDetailActivity.openActivity(this, rlt.getOrder_sn(), rlt.getContactnum(), OrderDetailActivity.FROM_HISTROYORDERLISTACTIVITY);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Reloads page 1 and keeps the paging position; orders already in mOrderList and mListIds
        // are kept and new rows merge into them.
        mPTRListView.setRefreshTime(System.currentTimeMillis());
        getOrderListFromNet(1);
    }

    private void getOrderListFromNet(int current) {
        // Set before sending so DataCallBack knows which page the reply belongs to.
        mLoadingPage = current;
        HashMap<String, String> map = new HashMap<>();
        map.put("sessionid", UserPreferenceUtils.getSessionId());
        map.put("uid", UserPreferenceUtils.getUid());
        map.put("current", "" + current);
        map.put("pagesize", "20");
        OrderEnquiryController.getHistoryOrder(new DataCallBack(), map);
    }

    /**设置空数据状态，40 表示网络错误
     *
     */
    private void setEmptyView(int type) {
        View emptyView;
        // Reuses an already attached empty view so repeated calls only change its text; ListView
        // shows it by itself while the adapter is null or empty.
        if (mListView.getEmptyView() != null) {
            emptyView = mListView.getEmptyView();
        } else {
            emptyView = ToolBox.getLayoutInflater().inflate(R.layout.common_empty_no_data, null);
            mListView.setEmptyView(emptyView);
        }
        TextView emptyTxt = (TextView) emptyView.findViewById(R.id.msg);
        if (40 == type) {
            emptyTxt.setText(ToolBox.getString(R.string.net_error_txt_top));
        } else {
            emptyTxt.setText(ToolBox.getString(R.string.zan_wu_d_d));
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPTRListView.setRefreshTime(System.currentTimeMillis());
        // Example: the first page-1 load moves mPageIndex from 1 to 2, so this asks for page 2 and
        // a non-empty reply moves it to 3; a later pull-down asks for page 1 again and leaves
        // mPageIndex at 3.
        getOrderListFromNet(mPageIndex);
    }

    /**
     * Appends each non-null row whose order_sn is not yet in mListIds and returns true if at least
     * one was appended; repeats inside the same list are dropped as well.
     */
    private boolean distianceData(List<ResList> nextList) {
        boolean isChang = false;
        for (ResList next : nextList) {
            if(next != null && mListIds.add(next.getOrder_sn())){
                mOrderList.add(next);
                isChang = true;
            }
        }
        return isChang;
    }

    /**
     * Works only after a successful non-empty load, because adpater is created only in
     * DataCallBack.
     */
    public void reFreshAdapter() {
        adpater.notifyDataSetChanged();
    }

    private class DataCallBack extends ControlBack<OrderHistory> {

        @Override
        public void onSuccess(NetResult<OrderHistory> t) {
            // Stops the refresh indicator before any branch, so it also ends on empty replies.
            mPTRListView.onRefreshComplete();
            if (t.data != null && !CollectionsWrapper.isEmpty(t.data.list)) {
                // Advances only after a non-empty page at the paging position, so pull-up after an
                // empty or failed page asks for the same page again.
                if (mLoadingPage == mPageIndex) {
                    mPageIndex++;
                }
                /**
                 * 判断后台传递数据条目是否为 20 就是加载的条目数量不一致那么隐藏加载更多
                 */
                if(t.data.list.size() < PAGESIZE){
                    mPTRListView.removeFooter(false);
                }else{
                    mPTRListView.removeFooter(true);
                }
                if(distianceData(t.data.list)){
                    // Newest shopdate first by string comparison, which matches time order only if
                    // every shopdate has the same fixed-width format. Null or empty shopdates
                    // sort after dated rows.
                    Collections.sort(mOrderList, new Comparator<ResList>() {
                        @Override
                        public int compare(ResList t, ResList t1) {
                            String time = (t == null || t.getShopdate() == null) ? "" : t.getShopdate();
                            String time1 = (t1 == null || t1.getShopdate() == null) ? "" : t1.getShopdate();
                            int result = time1.compareTo(time);
                            if(result > 0){
                                return 1;
                            }else if(result < 0){
                                return -1;
                            }
                            return 0;
                        }
                    });
                    createData();
                    // The adapter is created once with mIIList; later loads pass the same list
                    // object, which createData has refilled.
                    if (adpater == null) {
                        adpater = new MiltilViewListAdapter(getApplication(), this, HistroyOrderListActivity.this, mIIList, providers);
                        mListView.setAdapter(adpater);
                    } else {
                        adpater.setList(mIIList);
                    }
                }else {
                    // Nothing new was added by a load-more page, so load-more is hidden even when
                    // the page was full.
                    if (mLoadingPage != 1) {
                        mPTRListView.removeFooter(false);
                    }
                }
                // Data arrived but nothing is displayed, so the empty view gets the no-data text.
                if(CollectionsWrapper.isEmpty(mIIList)){
                    setEmptyView(30);
                }
            } else {
                // A missing or empty list also sets the no-data text; the text is visible only
                // while the adapter has no rows, so an empty load-more page leaves orders already
                // shown in place.
                setEmptyView(30);
            }
        }

        @Override
        public void onFailure(Throwable throwable) {
            mPTRListView.onRefreshComplete();
            // Before the first successful load adpater is null, so the error text is set too.
            if(adpater == null || adpater.getCount() == 0){
                setEmptyView(40);
            }
        }
    }
}
