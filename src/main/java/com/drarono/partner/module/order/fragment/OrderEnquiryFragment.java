/*
 * Shows a list of enquiries, first filled from a local table through EnquiryListDao and then
 * refreshed page by page from the network. onActivityCreated builds the pull-to-refresh list, then
 * initData registers on the default EventBus and either shows the stored rows or starts an
 * automatic refresh. onResume reloads the table and calls reFreshList. Pull-down restarts from
 * page 1, and DataCallBack advances the page after each page with data, saves the rows, recomputes
 * the unread count and posts a sticky MessageEvent. Tapping a row marks it read locally and on the
 * server before opening the quote screen, and TabEvent types 2 and 3 trigger a refresh.
 */
package com.drarono.partner.module.order.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.drarono.partner.R;
import com.drarono.partner.asyncontroller.ControlBack;
import com.drarono.partner.asyncontroller.OrderEnquiryController;
import com.drarono.partner.asyncontroller.UserController;
import com.drarono.partner.base.BaseFragment;
import com.drarono.partner.base.view.TitleView;
import com.drarono.partner.db.dao.EnquiryListDao;
import com.drarono.partner.event.MessageEvent;
import com.drarono.partner.model.EnquiryBaseModel;
import com.drarono.partner.model.EnquiryList;
import com.drarono.partner.model.NetResult;
import com.drarono.partner.model.TabEvent;
import com.drarono.partner.model.UnreadOrder;
import com.drarono.partner.module.order.OrderQuoteActivity;
import com.drarono.partner.module.order.adapter.OrderEnquiryAdapter;
import com.drarono.partner.tool.CollectionsWrapper;
import com.drarono.partner.tool.EasyMobclickAgent;
import com.drarono.partner.tool.ToolBox;
import com.drarono.partner.tool.preferencetool.MessagePushPreferenceUtils;
import com.drarono.partner.tool.preferencetool.PreferenceTool;
import com.drarono.partner.tool.preferencetool.UserPreferenceUtils;
import com.drarono.partner.widget.pull.EndLoadListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 订单通知列表
 *
 */
public class OrderEnquiryFragment extends BaseFragment implements
        PullToRefreshBase.OnRefreshListener2<ListView>,
        AdapterView.OnItemClickListener {

    private final String TAG = OrderTabFragment.class.getSimpleName();
    public static String MTYPE = "enquiry_fragment";
    private static final int PAGE_NUM = 20;
    private final String IDS = "IDS";

    private TitleView mTitleView;
    private OrderEnquiryAdapter mListAdapter;
    private ImageView mEmptyImageView;
    private TextView mEmptyTextView;
    private List<String> idList = new ArrayList<String>();


    private EndLoadListView mPTRListView;
    private ListView mListView;
    private View mEmptyDataView;
    private View mHeader;
    private List<EnquiryList> mAllItems;
    private List<EnquiryList> mOrderList = new ArrayList();
    private long mUpdateTime = -1;
    /**
     * Next page to request: set to 1 by pull-down and reFreshList, raised by one in DataCallBack
     * after a page with data; e.g. after page 1 returns, it is 2 and a pull-up asks for page 2.
     */
    protected int mPageIndex = 1;
    protected final int LOADING = 10;
    protected final int LOAD_SUCESS = 20;
    protected final int LOAD_SUCESS_NO_DATA = 30;
    protected final int LOAD_FAILED = 40;

    private boolean mHasNextPage = true;
    private String mCountAll = "false";
    private final int HEAD_COMMENT_PAGESIZE = 20;

    /**
     * Created once in initData and reposted with type 4 whenever the stored unread count changes;
     * postSticky keeps the latest event of this class so later subscribers receive it too.
     */
    private MessageEvent mEvent;
    private MessageEvent event;

    public OrderEnquiryFragment() {
    }

    public static OrderEnquiryFragment newInstance() {
        OrderEnquiryFragment fragment = new OrderEnquiryFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ordertab, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first because initData uses mListAdapter and mPTRListView.
        initView();
        initData();
    }


    private void initData() {

        // 订阅事件总线
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mEvent = new MessageEvent();

        getDataForDb();
        // Stored rows are shown at once and no automatic refresh is started here; onResume still
        // calls reFreshList afterwards.
        if (!CollectionsWrapper.isEmpty(mAllItems)) {
            mListAdapter.setList(mAllItems);
            mPageIndex = 1;
            mPTRListView.setRefreshTime(System.currentTimeMillis());
        } else {
            mPTRListView.autoRefresh();
        }
    }

    private void getDataForDb() {
        // The previous list is emptied and then replaced by a new query result.
        if (!CollectionsWrapper.isEmpty(mAllItems)) {
            mAllItems.clear();
        }
        mAllItems = EnquiryListDao.getInstance().queryAll();

        // Rows whose style and model names are both the text "null" are dropped; walking backwards
        // means a removal never shifts a row that is still to be checked. If queryAll returned
        // null, size() throws, the exception is caught, and mAllItems stays null.
        try {
            for (int i = mAllItems.size() - 1; i >= 0; i--) {
                if (TextUtils.equals("null", mAllItems.get(i).getStyle_name())
                        && TextUtils.equals("null", mAllItems.get(i).getModel_name())) {
                    mAllItems.remove(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The null check covers the case above where the removal loop failed on a null result.
        if (mAllItems != null && !CollectionsWrapper.isEmpty(mAllItems)) {
            Collections.sort(mAllItems, OrderEnquiryAdapter.NEWEST_FIRST);
        }

    }


    private void initView() {

        mPTRListView = (EndLoadListView) findViewById(R.id.lv_orders_list);
        mListView = mPTRListView.getRefreshableView();
        mPTRListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setDividerHeight(0);

        mListView.setFastScrollEnabled(false);
        mPTRListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);

        mListAdapter = new OrderEnquiryAdapter(mActivity);
        mListView.setAdapter(mListAdapter);

    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down always restarts from the first page.
        mPageIndex = 1;
        mPTRListView.setRefreshTime(System.currentTimeMillis());
        getDataForNet(mPageIndex);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPTRListView.setRefreshTime(System.currentTimeMillis());
        // Pull-up asks for mPageIndex unchanged, so after a failed request the same page is asked
        // for again.
        getDataForNet(mPageIndex);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
        EasyMobclickAgent.onEvent(mActivity, "order-enquiry-orderlist-click");
        EnquiryList eModel = (EnquiryList) parent.getAdapter().getItem(position);
        if (eModel != null) {
            // The read flag is taken from the stored row, so a row already stored as read does not
            // lower the unread count again.
            EnquiryList el = EnquiryListDao.getInstance().queryByid(eModel.getAsk_id());
            if (!TextUtils.equals("2", el.getIs_read())) {
                EnquiryListDao.getInstance().insertOrUpdate(eModel,"2"); // 将点击的询单更新为已读
                /**询单的消息 */
                MessagePushPreferenceUtils.savePushOrderAndEnquiryPoint((MessagePushPreferenceUtils.getPushOrderAndEnquiryPoint() > 1)? MessagePushPreferenceUtils.getPushOrderAndEnquiryPoint() - 1 : 0);
                // Just above, the stored count was lowered by one with a floor of zero (5 becomes
                // 4, 1 and 0 both become 0), and the sticky type-4 event is then posted with it.
                mEvent.type = 4;
                EventBus.getDefault().postSticky(mEvent);
                // Tells the server this ask_id is read; QuoteDataCallBack does nothing with the
                // reply.
                getOrderCounts(el.getAsk_id(),"2");
            }
            // The adapter is notified and the quote screen opened whether or not the row was
            // unread.
            mListAdapter.notifyDataSetChanged();
            OrderQuoteActivity.openActivity(mActivity, eModel.getAsk_id(),eModel.getIs_quote());
        }
    }


    private class DataCallBack extends ControlBack<EnquiryBaseModel> {
        @Override
        public void onSuccess(NetResult<EnquiryBaseModel> result) {
            // The refresh indicator is stopped before any checks, so it ends even when the
            // fragment is detached or the result is empty.
            mPTRListView.onRefreshComplete();

            // isAdded keeps a reply that arrives after the fragment is detached from touching the
            // list or the table.
            if (isAdded() && result != null && result.data != null && result.data.list != null) {
                mOrderList = result.data.list;

                // Only an empty first page shows the empty view; an empty later page, e.g. page 3,
                // takes the else branch, moves mPageIndex to 4 and, having 0 rows, removes the
                // footer with false.
                if (mPageIndex == 1 && CollectionsWrapper.isEmpty(mOrderList)) {
                    setEmptyView(LOAD_SUCESS_NO_DATA);
                } else {
                    mPageIndex++;
                    // New rows go into the table; mAllItems is reloaded from it by getDataForDb on
                    // the next onResume.
                    EnquiryListDao.getInstance().insert(mOrderList);
                    // The unread count is recomputed from the whole table rather than adjusted by
                    // the rows just added.
                    MessagePushPreferenceUtils.savePushOrderAndEnquiryPoint(EnquiryListDao.getInstance().queryUnreadCount());
                    mEvent.type = 4;
                    EventBus.getDefault().postSticky(mEvent);

                    mListAdapter.notifyDataSetChanged();

                    // PAGE_NUM is the page size sent as "size". A shorter page is treated as the
                    // last one.
                    if (result.data.list.size() < PAGE_NUM) {
                        mPTRListView.removeFooter(false);
                    } else {
                        mPTRListView.removeFooter(true);
                    }

                }
            }

        }

        @Override
        public void onFailure(Throwable error) {
            mPTRListView.onRefreshComplete();

            // The failure message replaces the list only when the adapter has no rows; stored rows
            // stay visible after a failed request.
            if (mListAdapter != null && mListAdapter.getCount() == 0) {
                setEmptyView(LOAD_FAILED);
            }

        }
    }

    /**
     * 去接口,网络获取数据
     *
     * @param page
     */
    private void getDataForNet(int page) {

        HashMap<String, String> map = new HashMap<>();
        map.put("uid", UserPreferenceUtils.getUid());
        map.put("sessionid", UserPreferenceUtils.getSessionId());
        // When no city is stored, the default given here is sent.
        map.put("city_id", PreferenceTool.get("cityid", "201")); // 城市id
        map.put("page", page + "");
        map.put("size", PAGE_NUM + "");

        OrderEnquiryController.getOrderEnquiry(new DataCallBack(), map);

    }


    /**
     * Reports one enquiry's read state to the server with order_type "1"; the result is ignored by
     * QuoteDataCallBack.
     */
    private void getOrderCounts(String order_id,String isRead) {

        HashMap<String, String> map = new HashMap<>();
        map.put("uid", UserPreferenceUtils.getUid());
        map.put("sessionid", UserPreferenceUtils.getSessionId());
        map.put("order_type", "1");
        map.put("is_read", isRead);
        map.put("ask_id", "" + order_id);
        UserController.getUnreadOrders(new QuoteDataCallBack(), map);

    }

    private class QuoteDataCallBack extends ControlBack<UnreadOrder> {
        @Override
        public void onSuccess(NetResult<UnreadOrder> result) {

        }

        @Override
        public void onFailure(Throwable throwable) {

        }
    }


    private void setEmptyView(int type) {

        View emptyView;
        // The empty view is inflated once and reused on later calls, with only its message text
        // changed.
        if (mListView.getEmptyView() != null) {
            emptyView = mListView.getEmptyView();
        } else {
            emptyView = ToolBox.getLayoutInflater().inflate(R.layout.common_empty_no_data, null);
            mListView.setEmptyView(emptyView);
        }
        TextView emptyTxt = (TextView) emptyView.findViewById(R.id.msg);

        // Any type other than LOAD_FAILED gets the no-data message.
        if (LOAD_FAILED == type) {
            emptyTxt.setText(ToolBox.getString(R.string.net_error_txt_top));
            return;
        }
        emptyTxt.setText(ToolBox.getString(R.string.zan_wu_d_d));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The table is reread on every resume, then a network refresh is asked for.
        getDataForDb();
        reFreshList();
    }

    /**
     * Called from onResume, from onEvent and from OrderBaseTabFragment.getOrderEnquiryRefsh.
     */
    public void reFreshList() {
        // While a refresh is already showing, the request is sent straight away, starting again
        // from page 1, unless page 1 is already the page being requested.
        if (mPTRListView.isRefreshing()) {
            if (mPageIndex != 1) {
                mPageIndex = 1;
                getDataForNet(mPageIndex);
            }
        } else {
            mPTRListView.autoRefresh();
        }
    }


    private boolean hasNextPage(List<EnquiryList> data) { // 这个集合是否为空
        return !CollectionsWrapper.isEmpty(data);
    }

    private void setDataToView(List<EnquiryList> data) {

        hasNextPage(data);
        mListAdapter.setList(data);
        mPTRListView.removeFooter(false);
    }




    /**
     * 拿到从 订单界面传过来的event
     * @param event
     */
    public void onEvent(TabEvent event) {
         // Type 2 comes from OrderBaseTabFragment whenever its right tab changes state, so
         // switching tabs reloads this list; type 1 from the left tab is ignored.
         if (2 == event.type || 3 == event.type) {
            reFreshList();
        }
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData, so events keep arriving until the fragment is
        // destroyed.
        EventBus.getDefault().unregister(this); // 解除注册事件总线
    }
}
