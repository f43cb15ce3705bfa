/*
 * Fragment that shows a pull-to-refresh list of ForumList orders, loaded page by page from the
 * network and kept in a local database through ForumListDao. Each successful non-empty page is
 * inserted into the database, mPageIndex is advanced, and the whole table is read back, sorted
 * newest first, pruned of old or signed entries and handed to OrderTabAdapter. When the view is
 * created, the fragment registers with EventBus, shows the stored rows and starts a refresh.
 * onResume and TabEvent types 1 or 3 refresh it again, and it unregisters in onDestroy.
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
import com.drarono.partner.base.BaseFragment;
import com.drarono.partner.base.view.TitleView;
import com.drarono.partner.db.dao.ForumListDao;
import com.drarono.partner.db.dao.OrderListDao;
import com.drarono.partner.model.ForumList;
import com.drarono.partner.model.NetResult;
import com.drarono.partner.model.OrderList;
import com.drarono.partner.model.OrderVisted;
import com.drarono.partner.model.TabEvent;
import com.drarono.partner.module.order.OrderDetailActivity;
import com.drarono.partner.module.order.adapter.IItemBean;
import com.drarono.partner.module.order.adapter.IViewProvider;
import com.drarono.partner.module.order.adapter.OrderTabAdapter;
import com.drarono.partner.tool.CollectionsWrapper;
import com.drarono.partner.tool.EasyMobclickAgent;
import com.drarono.partner.tool.ToolBox;
import com.drarono.partner.tool.preferencetool.UserPreferenceUtils;
import com.drarono.partner.widget.pull.EndLoadListView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Acts as its own refresh and item-click listener, so the pull gestures and row taps of the inner
 * ListView all land in this class.
 */
public class OrderTabFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    private final String TAG = OrderTabFragment.class.getSimpleName();

    private EndLoadListView mPTRFatherSerialListView;
    private TitleView mTitleView;
    private ListView mPTRListView;

    /**
     * Cleared by setData along with providers.
     */
    private List<IItemBean> mIIList = new ArrayList<IItemBean>();
    private OrderTabAdapter mAdapter;
    private HashSet<String> mListIds = new HashSet<String>();
    private long mUpdateTime = -1;
    /**
     * Next page to request: reset to 1 on pull-down and advanced by one after each page that
     * returns rows, so after the first success it is 2.
     */
    protected int mPageIndex = 1;
    /**
     * State codes passed to setEmptyView, where LOAD_FAILED selects the network-error text and
     * every other code selects the no-data text.
     */
    protected final int LOADING = 10;
    protected final int LOAD_SUCESS = 20;
    protected final int LOAD_SUCESS_NO_DATA = 30;
    protected final int LOAD_FAILED = 40;

    private View mEmptyDataView;
    private ImageView mEmptyImageView;
    private TextView mEmptyTextView;

    private boolean mHasNextPage = true;
    private String mCountAll = "false";
    private final int HEAD_COMMENT_PAGESIZE = 20;
    protected String mType = "10";
    private List<OrderList> mList = new ArrayList<>();

    private List<Class<? extends IViewProvider>> providers;

    private HashMap<String, Integer> mCount = new HashMap<String, Integer>();

    private View mHeader;

    /**
     * List currently handed to the adapter; replaced by a fresh database read each time
     * setDateForForumList runs.
     */
    private ArrayList<ForumList> mForumList;

    private static final int NOW = 501;
    private static final int FUTURE = 502;
    private static final int PAST = 5;
    private String mTime;

    public OrderTabFragment() {
    }

    public static OrderTabFragment newInstance() {
        OrderTabFragment fragment = new OrderTabFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_history_order_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initView must come first, because initDate reaches mAdapter and the list views through
        // setDateForForumList and setEmptyView.
        initView();
        //注册eventbus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initDate();
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the refresh started in initDate is still running with page 1 as the current page,
        // reFreshList sends no second request.
        reFreshList();
    }

    private void initDate() {
        // Stored rows are shown first, so the list has content before the network refresh started
        // below returns.
        getDataForDb();
        mPTRFatherSerialListView.setRefreshTime(System.currentTimeMillis());
        mPTRFatherSerialListView.autoRefresh();
    }

    /**
     * 从本地数据库获得数据
     */
    private void getDataForDb() {
        if (!CollectionsWrapper.isEmpty(mForumList)) {
            mForumList.clear();
        }
        setDateForForumList();
    }

    private void initView() {
        mPTRFatherSerialListView = (EndLoadListView) findViewById(R.id.lv_history_orders_list);
        mPTRFatherSerialListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPTRListView = mPTRFatherSerialListView.getRefreshableView();
        mPTRListView.setOnItemClickListener(this);
        mPTRListView.setFastScrollEnabled(false);
        mPTRListView.setDividerHeight(0);
        mPTRFatherSerialListView.setOnRefreshListener(this);
        // The footer is toggled with false after empty or failed loads and with true after a page
        // with rows.
        mPTRFatherSerialListView.removeFooter(false);
        mAdapter = new OrderTabAdapter(getContext(), getActivity());
        mPTRListView.setAdapter(mAdapter);
        initTitleView();
        initEmptyView();
    }


    /**
     * Swaps the pull list and the data_error layout; called only with false, so empty states are
     * shown through the ListView's own empty view in setEmptyView.
     */
    private void setEmptyViewVisible(boolean visible) {
        if (visible) {
            mPTRFatherSerialListView.setVisibility(View.GONE);
            mEmptyDataView.setVisibility(View.VISIBLE);
        } else {
            mPTRFatherSerialListView.setVisibility(View.VISIBLE);
            mEmptyDataView.setVisibility(View.GONE);
        }
    }

    private void initEmptyView() {
        mEmptyDataView = findViewById(R.id.data_error);
        mEmptyTextView = (TextView) mEmptyDataView.findViewById(R.id.neterror_txt);
        mEmptyImageView = (ImageView) mEmptyDataView.findViewById(R.id.neterror_img);
        mEmptyTextView.setText(ToolBox.getString(R.string.no_orders));
        mEmptyImageView.setImageResource(R.drawable.icon);
        setEmptyViewVisible(false);
    }

    private void initTitleView() {
        mTitleView = (TitleView) findViewById(R.id.title_view);
        mTitleView.setVisibility(View.GONE);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down starts over at page 1, but earlier pages stay in the database and reappear
        // after the rebuild unless pruned.
        mPageIndex = 1;
        mPTRFatherSerialListView.setRefreshTime(System.currentTimeMillis());
        getDataForNet(mPageIndex);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Requests mPageIndex, which the last non-empty page has already moved past the pages
        // already loaded.
        mPTRFatherSerialListView.setRefreshTime(System.currentTimeMillis());
        getDataForNet(mPageIndex);
    }


    public void reFreshList() {
        // While a refresh is already running, page 1 is requested directly instead of starting
        // another refresh, unless page 1 is already the page being requested.
        if (mPTRFatherSerialListView.isRefreshing()) {
            if (mPageIndex != 1) {
                mPageIndex = 1;
                getDataForNet(mPageIndex);
            }
        } else {
            mPTRFatherSerialListView.autoRefresh();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EasyMobclickAgent.onEvent(mActivity, "order-subscribe-orderlist-click");
        // Only ForumList rows open the detail screen, and a copy is made before reading its order
        // number and contact number.
        if (parent.getAdapter().getItem(position) instanceof ForumList) {
            ForumList orderModel = new ForumList((ForumList) parent.getAdapter().getItem(position));
            OrderDetailActivity.openActivity(mActivity, orderModel.getOrder_sn(), orderModel.getContact_num(), OrderDetailActivity.FROM_ORDERTABFRAGMENT);
        }
    }


    /**
     * 从网络获得数据
     */
    private void getDataForNet(int PageIndex) {

        // Page size is fixed at "20", and the page number is sent as its decimal text.
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", UserPreferenceUtils.getUid());
        map.put("sessionid", UserPreferenceUtils.getSessionId());
        map.put("page", PageIndex + "");
        map.put("size", "20");
        OrderEnquiryController.getOrder(new DataCallBack(), map);

    }

    /**
     * Both outcomes call onRefreshComplete first so the pull indicator stops. A null response,
     * data or list changes nothing else, and an empty list leaves both the database and mPageIndex
     * untouched.
     */
    private class DataCallBack extends ControlBack<OrderVisted> {
        @Override
        public void onSuccess(NetResult<OrderVisted> response) {
            mPTRFatherSerialListView.onRefreshComplete();
            if (response != null && response.data != null && response.data.getList() != null) {
                if (CollectionsWrapper.isEmpty(response.data.getList())) {
                    mPTRFatherSerialListView.removeFooter(false);
                    setEmptyView(LOAD_SUCESS_NO_DATA);
                } else {
                    // Rows are stored before the rebuild, because setDateForForumList reads only
                    // from the database and never from the response.
                    ForumListDao.getInstance().insert(response.data.getList());
                    mPageIndex++;
                    setDateForForumList();
                    mPTRFatherSerialListView.removeFooter(true);
                }
            }
        }

        @Override
        public void onFailure(Throwable error) {
            mPTRFatherSerialListView.onRefreshComplete();
            mPTRFatherSerialListView.removeFooter(false);
            setEmptyView(LOAD_FAILED);
        }
    }

    /**
     * 给ForumView 添加数据
     */
    private void setDateForForumList() {
        // Reading the whole table merges every page fetched so far into one list.
        mForumList = ForumListDao.getInstance().queryAll();
        if (!CollectionsWrapper.isEmpty(mForumList)) {
            // Comparing rhs to lhs orders the strings descending, which for the zero-padded
            // "yyyy-MM-dd HH:mm:ss" text puts the latest shop date first.
            Collections.sort(mForumList, new Comparator<ForumList>() {
                @Override
                public int compare(ForumList lhs, ForumList rhs) {
                    int returnId = 0;
                    // A null or empty date sorts after dated entries.
                    String lhsTime = (lhs == null || lhs.getShop_date() == null) ? "" : lhs.getShop_date();
                    String rhsTime = (rhs == null || rhs.getShop_date() == null) ? "" : rhs.getShop_date();
                    int result = rhsTime.compareTo(lhsTime);
                    if (result > 0) {
                        return 1;
                    } else if (result == 0) {
                        return 0;
                    } else if (result < 0) {
                        return -1;
                    }
                    return returnId;
                }
            });
            // Walking from the end keeps the unvisited indexes valid while removing. Entries older
            // than fifteen days or with sign status "1" are deleted from the database too, so they
            // do not return on the next read.
            for (int index = mForumList.size() - 1; index >= 0; index--) {
                if (!isPast(mForumList.get(index).getShop_date()) || TextUtils.equals(mForumList.get(index).getSign_status(), "1")) {
                    ForumListDao.getInstance().deleteById(mForumList.get(index).getOrder_sn());
                    mForumList.remove(index);
                }
            }
            // The adapter receives this same list instance.
            mAdapter.setList(mForumList);

        } else {
            // An empty table only sets the no-data text on the empty view.
            setEmptyView(LOAD_SUCESS_NO_DATA);
        }
    }

    /**
     * Reloads OrderList rows from OrderListDao, clears mIIList and providers, and sorts the rows
     * by shop date, newest first.
     */
    private void setData() {

        mList = OrderListDao.getInstance().queryAll();
        if (!CollectionsWrapper.isEmpty(mList)) {
            if (!CollectionsWrapper.isEmpty(mIIList)) {
                mIIList.clear();
            }
            if (!CollectionsWrapper.isEmpty(providers)) {
                providers.clear();
            }

            Collections.sort(mList, new Comparator<OrderList>() {
                @Override
                public int compare(OrderList lhs, OrderList rhs) {
                    int returnId = 0;
                    // A null entry or a missing date counts as equal to anything, so such rows get
                    // no fixed place in the order.
                    if (lhs == null || rhs == null || rhs.getShop_date() == null || lhs.getShop_date() == null) {
                        return returnId;
                    }
                    String lhsTime = lhs.getShop_date();
                    String rhsTime = rhs.getShop_date();
                    if (TextUtils.isEmpty(lhsTime) || TextUtils.isEmpty(rhsTime)) {
                        return returnId;
                    }
                    int result = rhsTime.compareTo(lhsTime);
                    if (result > 0) {
                        return 1;
                    } else if (result == 0) {
                        return 0;
                    } else if (result < 0) {
                        return -1;
                    }
                    return returnId;
                }

            });
        }
    }

    private void toAdapter() {
    }


    /**
     * 预定时间与当前时间比较，未来或十五天内的返回 true
     */
    public boolean isPast(String date) {
        // Starts at -1 so that a parse failure, including a null date, falls into the fifteen-day
        // branch and the entry is kept.
        long diff = -1;

        int tMin = 1000 * 60;
        int tHour = tMin * 60;
        int dayMillis = tHour * 24;

        SimpleDateFormat type = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat type2 = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat type3 = new SimpleDateFormat("MM-dd");
        SimpleDateFormat type4 = new SimpleDateFormat("HH:mm");
        try {

            Date tDate = type.parse(date);
            Date today = new Date();
            // Formatting and re-parsing with the day-only pattern cuts both times to midnight, so
            // diff is a whole number of days in milliseconds.
            Date tod = new Date(type2.parse(type2.format(today)).getTime());
            Date tDataT = new Date(type2.parse(type2.format(tDate)).getTime());
            diff = tDataT.getTime() - tod.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (diff < 0) {//保留十五天
            // 1296000000 is 15 × 86,400,000 ms. A date sixteen days back gives diff =
            // -1,382,400,000, which is over the limit, so the method returns false.
            return Math.abs(diff) <= 1296000000;
        }
        return true;
    }


    /**
     * Reuses the ListView's empty view and inflates common_empty_no_data only the first time. The
     * ListView shows that view whenever the adapter has no rows.
     */
    private void setEmptyView(int type) {
        View emptyView;
        if (mPTRListView.getEmptyView() != null) {
            emptyView = mPTRListView.getEmptyView();
        } else {
            emptyView = ToolBox.getLayoutInflater().inflate(R.layout.common_empty_no_data, null);
            mPTRListView.setEmptyView(emptyView);
        }
        TextView emptyTxt = (TextView) emptyView.findViewById(R.id.msg);
        if (LOAD_FAILED == type) {
            emptyTxt.setText(ToolBox.getString(R.string.net_error_txt_top));
        } else {
            emptyTxt.setText(ToolBox.getString(R.string.zan_wu_d_d));
        }
    }


    /**
     * Behaves exactly like reFreshList.
     */
    public void reFreshAdapter() {
        if (mPTRFatherSerialListView.isRefreshing()) {
            if (mPageIndex != 1) {
                mPageIndex = 1;
                getDataForNet(mPageIndex);
            }
        } else {
            mPTRFatherSerialListView.autoRefresh();
        }
    }


    /**
     * EventBus delivers events to this method by its onEvent name; types 1 and 3 refresh the list
     * and every other type is ignored.
     */
    public void onEvent(TabEvent event) {

        if (1 == event.type || 3 == event.type) {
            reFreshList();
        }
    }

    /**
     * eventbus注销
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here instead of in onDestroyView keeps the fragment subscribed between
        // view rebuilds, and the isRegistered check in onViewCreated covers that case.
        EventBus.getDefault().unregister(this);
    }
}
