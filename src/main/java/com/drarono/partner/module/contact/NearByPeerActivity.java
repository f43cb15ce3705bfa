/*
 * Shows a paged, pull-to-refresh list of peers near the device's location and lets the user send
 * or accept friend requests from the rows. A pull-down resets mPageIndex to 1 and starts location.
 * The location callback stores the coordinates and requests a page, and a pull-up requests the
 * next page with the last coordinates. DataCallBack fills the adapter and advances the page, while
 * failures and empty results fill the list's empty view with a state layout. The adapter is given
 * mHandler, and a message carrying a row position makes it call the friend API and then update
 * that row's status and chat contact.
 */
package com.drarono.partner.module.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.drarono.partner.R;
import com.drarono.partner.DraroNoPartnerApplication;
import com.drarono.partner.asyncontroller.ControlBack;
import com.drarono.partner.asyncontroller.FriendController;
import com.drarono.partner.asyncontroller.NearByPeerController;
import com.drarono.partner.base.BaseFragmentActivity;
import com.drarono.partner.base.view.TitleView;
import com.drarono.partner.exception.CApiException;
import com.drarono.partner.model.NearByPeerListModel;
import com.drarono.partner.model.NearByPeerModel;
import com.drarono.partner.model.NetResult;
import com.drarono.partner.module.contact.adapter.NearByPeerAdapter;
import com.drarono.partner.tool.CollectionsWrapper;
import com.drarono.partner.tool.EasyLocationUtil;
import com.drarono.partner.tool.EasyMobclickAgent;
import com.drarono.partner.tool.Logger;
import com.drarono.partner.tool.NetUtil;
import com.drarono.partner.tool.ToastUtil;
import com.drarono.partner.tool.ToolBox;
import com.drarono.partner.tool.preferencetool.UserPreferenceUtils;
import com.drarono.partner.widget.EasyProgressDialog;
import com.drarono.partner.widget.pull.EndLoadListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own refresh listener, row click listener and location listener, so every callback
 * works on the same fields (mList, mPageIndex, mLat/mLng, mListAdapter).
 */
public class NearByPeerActivity extends BaseFragmentActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,
        AdapterView.OnItemClickListener, EasyLocationUtil.OnEasyLocationListener {

    /**
     * 好友详情 requestcode
     */
    public static final int REQUEST_CODE_PEER_DETAIL = 101;
    private View mLoadView;
    private EndLoadListView mPTRListView;
    private ListView mListView;
    private NearByPeerAdapter mListAdapter;

    private EasyLocationUtil mLoc;
    /**
     * Reassigned in DataCallBack to only the latest page's list, so the emptiness checks elsewhere
     * look at the last page received, not at every row the adapter shows.
     */
    private List<NearByPeerModel> mList = new ArrayList<NearByPeerModel>();
    /**
     * Next page to request: starts at 1, is reset to 1 by a pull-down, and grows by one after each
     * accepted response except an empty first page.
     */
    protected int mPageIndex = 1;//分页
    /**
     * Default coordinates, sent as-is until a location fix replaces them; isTest forces these same
     * values back.
     */
    private String mLat = "39.9438560000";//纬度
    private String mLng = "116.3331950000";//经度

    /**
     * Sent as the pagesize parameter and also passed to hasNextPage to decide whether loading more
     * stays enabled.
     */
    private final int PAGESIZE = 20;

    private final String TAG = NearByPeerActivity.class.getSimpleName();

    /**
     * When true, both startLocation and onLocationSuccess overwrite the coordinates with the fixed
     * defaults.
     */
    private boolean isTest = false;//测试用，用来获取北京的同行

    @Override
    public void onLocationSuccess(double longitude, double latitude, String cityName, String address) {
        // String concatenation turns the doubles into request parameters, e.g. 39.94 becomes
        // "39.94".
        mLat = latitude + "";
        mLng = longitude + "";
        if (isTest) {
            mLat = "39.9438560000";
            mLng = "116.3331950000";
        }

        // Uses the current mPageIndex, which onPullDownToRefresh has already set to 1 before
        // location started.
        getNearByPeerList();
    }

    @Override
    public void onLocationFailed() {
        // Stops the spinner started by the pull-down and shows the location-failed state (50) with
        // its retry tap.
        mPTRListView.onRefreshComplete();
        setEmptyOrNetErrorView(50, "");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_peer_list);
        initViews();
        getDataFromNet();
    }

    private void getDataFromNet() {
        if (NetUtil.isCheckNet(this)) {
            // Starting the refresh fires onPullDownToRefresh, so the first load goes through the
            // same location-then-request path as a manual pull.
            mPTRListView.setRefreshing();
        } else {
            // Without network at creation, the network-error state (40) is shown straight away and
            // no location is requested.
            setEmptyOrNetErrorView(40, "");
        }
    }

    private void initViews() {
        initTitleView();
        mPTRListView = (EndLoadListView) findViewById(R.id.lv_neary_peer_list);
        mListView = mPTRListView.getRefreshableView();

        mPTRListView.setOnRefreshListener(this);
        // Only the pull-down gesture is enabled here; whether further pages can load is switched
        // by setEndLoadEnable after each response.
        mPTRListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The adapter starts with the same list object as mList and receives mHandler so its rows
        // can send friend actions back here.
        mListAdapter = new NearByPeerAdapter(this, mList, mHandler);
        mPTRListView.setAdapter(mListAdapter);
        mPTRListView.setOnItemClickListener(this);

        // The locator is a shared instance built on the application context, and this activity
        // registers as its listener.
        mLoc = EasyLocationUtil.getInstance(DraroNoPartnerApplication.getInstance());
        mLoc.setOnThirdPartyLocationListener(this);
    }

    private void initTitleView() {
        mTitleView = (TitleView) findViewById(R.id.title_view);
        mTitleView.setLayoutFlag(TitleView.TITLE_STYLE4);
        mTitleView.setCenterTitieText(ToolBox.getString(R.string.nearby_peer));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Reuses the list's existing empty view or inflates the state layout once and installs it;
     * ListView shows that view only while the adapter has no rows.
     */
    private void setEmptyOrNetErrorView(int status, String txt) {
        if (mListView.getEmptyView() != null) {
            mLoadView = mListView.getEmptyView();
        } else {
            mLoadView = ToolBox.getLayoutInflater().inflate(R.layout.view_loading_state, null);
            mListView.setEmptyView(mLoadView);
        }

        setDataLoadStateByListView(status, txt);
    }

    public static void openActivity(Context context) {
        Intent intent = new Intent(context, NearByPeerActivity.class);
        context.startActivity(intent);
    }

    /**
     * Only the spinner stops when rows are already shown or a later page failed; the error state
     * appears only for an empty first page.
     */
    private void handleNetError() {
        mPTRListView.onRefreshComplete();
        if (CollectionsWrapper.isEmpty(mList) && mPageIndex == 1) {
            if (mListAdapter == null) {
                mListAdapter = new NearByPeerAdapter(NearByPeerActivity.this, mList, mHandler);
                mPTRListView.setAdapter(mListAdapter);
            } else {
                // Refreshes the adapter with the empty list so the empty view, not stale rows, is
                // visible under the error state.
                mListAdapter.upadateMoredata(mList);
            }
            setEmptyOrNetErrorView(40, "");
        }
    }

    /**
     * @param type 30为无数据,40为网络错误,50为定位失败
     */
    protected void setDataLoadStateByListView(int type, String txt) {
        // Both panels are looked up in mLoadView, so this must run after setEmptyOrNetErrorView
        // has set it; if either is missing, nothing changes.
        RelativeLayout mEmptyView = (RelativeLayout) mLoadView.findViewById(R.id.rl_empty_data);
        RelativeLayout mErrorView = (RelativeLayout) mLoadView.findViewById(R.id.rl_error);

        if (mEmptyView != null && mErrorView != null) {
            switch (type) {
                // No-data state: shows the caption passed in txt, hides the second line and makes
                // the panel not tappable.
                case 30:
                    mEmptyView.setVisibility(View.GONE);
                    ((TextView) mLoadView.findViewById(R.id.neterror_txt_top)).setText(txt);
                    ((TextView) mLoadView.findViewById(R.id.neterror_txt_bottom)).setVisibility(View.GONE);
                    ((ImageView) mLoadView.findViewById(R.id.image_error)).setImageResource(R.drawable.comm_empty_data);
                    mErrorView.setClickable(false);
                    mErrorView.setVisibility(View.VISIBLE);
                    break;
                // Network-error state: tapping the panel calls autoRefresh, which reruns the
                // pull-down path from page 1.
                case 40:
                    mEmptyView.setVisibility(View.GONE);
                    mErrorView.setVisibility(View.VISIBLE);
                    mErrorView.setClickable(true);
                    mErrorView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            mPTRListView.autoRefresh();
                        }
                    });
                    ((TextView) mLoadView.findViewById(R.id.neterror_txt_top))
                            .setText(ToolBox.getString(R.string.net_error_txt_top));
                    ((TextView) mLoadView.findViewById(R.id.neterror_txt_bottom)).setVisibility(View.VISIBLE);
                    ((TextView) mLoadView.findViewById(R.id.neterror_txt_bottom))
                            .setText(ToolBox.getString(R.string.net_error_txt_bottom));
                    ((ImageView) mLoadView.findViewById(R.id.image_error))
                            .setImageResource(R.drawable.loading_failed_icon);
                    break;
                // Location-failed state: same tap-to-retry as 40 but with the location failure
                // caption and no second line.
                case 50:
                    mEmptyView.setVisibility(View.GONE);
                    mErrorView.setVisibility(View.VISIBLE);
                    mErrorView.setClickable(true);
                    mErrorView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            mPTRListView.autoRefresh();
                        }
                    });
                    ((TextView) mLoadView.findViewById(R.id.neterror_txt_top))
                            .setText(ToolBox.getString(R.string.ding_wei_shi_bai));
                    ((TextView) mLoadView.findViewById(R.id.neterror_txt_bottom)).setVisibility(View.GONE);
                    ((ImageView) mLoadView.findViewById(R.id.image_error))
                            .setImageResource(R.drawable.loading_failed_icon);
                    break;

            }
        }
    }

    /**
     * Set by DataCallBackAddFriend.onSuccess to the row whose friend action just succeeded.
     */
    private NearByPeerModel mNearByPeerModel;

    /**
     * 点击后，跳转到详情页面
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EasyMobclickAgent.onEvent(this, "contacts-nearby-friendlist-click");
        // The same position is sent to the detail screen and read back in onActivityResult from
        // the same ListView, so both lookups use the same indexing.
        Object obj = parent.getItemAtPosition(position);
        if (obj instanceof NearByPeerModel) {
            NearByPeerModel model = (NearByPeerModel) obj;
            if (model != null) {
                // Request code 11111 is the one onActivityResult matches to update the clicked
                // row.
                PeerDetailActivity.openActivityForResult(this,
                        model.getSaler_id(), 11111, position);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 11111:
                    // -1 means the detail screen returned no position, and the row is left as is.
                    int position = data.getIntExtra("position", -1);
                    if (position != -1) {
                        Object obj = mListView.getItemAtPosition(position);
                        if (obj instanceof NearByPeerModel) {
                            NearByPeerModel model = (NearByPeerModel) obj;
                            if (model != null) {
                                // Mirrors the status change from the detail screen: for
                                // isfrommobile "0", add or isinvited becomes wait; for "1", either
                                // becomes isfriend; any other status is kept.
                                if (TextUtils.equals("0", model.getIsfrommobile())) {
                                    if (TextUtils.equals(model.getStatus(), "add")) {
                                        model.setStatus("wait");
                                    } else if (TextUtils.equals(model.getStatus(), "isinvited")) {
                                        model.setStatus("wait");
                                    }
                                } else if (TextUtils.equals("1", model.getIsfrommobile())) {
                                    if (TextUtils.equals(model.getStatus(), "add")) {
                                        model.setStatus("isfriend");
                                    } else if (TextUtils.equals(model.getStatus(), "isinvited")) {
                                        model.setStatus("isfriend");
                                    }
                                }

                                // Redraws the rows so the changed status shows without reloading.
                                mListAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Without network the location-failed state (50) is shown, not the network-error one, and the
     * spinner is stopped.
     */
    private void startLocation() {
        if (NetUtil.isCheckNet(this)) {
            if (isTest) {
                mLat = "39.9438560000";
                mLng = "116.3331950000";
                getNearByPeerList();
            } else {
                // Results arrive later through onLocationSuccess or onLocationFailed, which load
                // the list or show the failure state.
                mLoc.start();
            }
        } else {
            mPTRListView.onRefreshComplete();
            setEmptyOrNetErrorView(50, "");
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Reset before location starts so the request made in onLocationSuccess fetches and
        // replaces page 1.
        mPageIndex = 1;
        startLocation();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-up skips location and reuses the last stored coordinates with the current
        // mPageIndex.
        getNearByPeerList();
    }

    private void getNearByPeerList() {
        if (NetUtil.isCheckNet(this)) {

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("sessionid", UserPreferenceUtils.getSessionId());
            params.put("uid", UserPreferenceUtils.getUid());
            params.put("pagesize", PAGESIZE + "");
            params.put("current", mPageIndex + "");
            params.put("lat", mLat);
            params.put("lng", mLng);
            // A new DataCallBack is created per request so it records the page index at send time.
            NearByPeerController.getNearByPeerList(this, new DataCallBack(), params);

        } else {
            ToastUtil.showMessageShort(this, ToolBox.getString(R.string.dataexception));
            mPTRListView.onRefreshComplete();
            // Same handling as handleNetError plus a toast: the error state only replaces an empty
            // first page.
            if (CollectionsWrapper.isEmpty(mList) && mPageIndex == 1) {
                if (mListAdapter == null) {
                    mListAdapter = new NearByPeerAdapter(NearByPeerActivity.this, mList, mHandler);
                    mPTRListView.setAdapter(mListAdapter);
                } else {
                    mListAdapter.upadateMoredata(mList);
                }
                setEmptyOrNetErrorView(40, "");
            }
        }
    }

    /**
     * The field below is initialised when getNearByPeerList creates the callback, fixing the page
     * this response belongs to.
     */
    private class DataCallBack extends ControlBack<NearByPeerListModel> {
        // Page index at the time this request was sent.
        private final int mRequestPage = mPageIndex;

        @Override
        public void onSuccess(NetResult<NearByPeerListModel> t) {
            Logger.i(TAG, "mPageIndex  === " + mPageIndex);
            // Drops stale responses: if page 2 is in flight and a pull-down resets mPageIndex to
            // 1, the page-2 reply has mRequestPage 2 and is ignored.
            if (mRequestPage != mPageIndex) {
                return;
            }

            // A response without data leaves mList null rather than an empty list.
            mList = t.data == null ? null : t.data.list;
            mPTRListView.onRefreshComplete();
            // ToolBox.hasNextPage decides from this page and PAGESIZE whether loading more stays
            // enabled.
            mPTRListView.setEndLoadEnable(ToolBox.hasNextPage(mList, PAGESIZE));
            if (mListAdapter == null) {
                mListAdapter = new NearByPeerAdapter(NearByPeerActivity.this, mList, mHandler);
                mPTRListView.setAdapter(mListAdapter);
            } else if (mPageIndex == 1) {
                mListAdapter.setList(mList);
            } else {
                mListAdapter.upadateMoredata(mList);
            }

            // An empty first page shows the no-data caption and keeps mPageIndex at 1; any other
            // result, including an empty later page, advances the index.
            if (CollectionsWrapper.isEmpty(mList) && mPageIndex == 1) {
                setEmptyOrNetErrorView(30, ToolBox.getString(R.string.fu_jin_zan_wu_tong_hang));
            } else {
                mPageIndex++;
            }
        }

        @Override
        public void onFailure(Throwable throwable) {
            // Handled like a missing network: the spinner stops, and the error state shows only
            // for an empty first page.
            handleNetError();
        }

    }

    /**
     * Created as a field, so it is bound to the thread that builds the activity; msg.obj must be
     * an Integer row position into mListAdapter.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The progress dialog is dismissed by DataCallBackAddFriend on both success and
            // failure.
            EasyProgressDialog.showProgress(NearByPeerActivity.this, ToolBox.getString(R.string.zheng_zai_chu_li_zhong));
            int position = (Integer) msg.obj;
            NearByPeerModel model = (NearByPeerModel) mListAdapter.getItem(position);
            HashMap<String, String> params = new HashMap<String, String>();
            // A status of add sends action_type add, isinvited sends accept, and an empty
            // isfrommobile defaults to "0"; for any other status the map stays empty.
            if (TextUtils.equals(model.getStatus(), "add")) {
                params.put("sessionid", UserPreferenceUtils.getSessionId());
                params.put("saler_id", UserPreferenceUtils.getUid());
                params.put("owner_hxid", UserPreferenceUtils.getHxUserId());
                params.put("friend_id", model.getSaler_id());
                params.put("friend_hxid", model.getHx_userid());
                params.put("action_type", "add");
                params.put("isfrommobile", TextUtils.isEmpty(model.getIsfrommobile()) ? "0" : model.getIsfrommobile());
                EasyMobclickAgent.onEvent(NearByPeerActivity.this, "contacts-nearby-add");
            } else if (TextUtils.equals(model.getStatus(), "isinvited")) {
                params.put("sessionid", UserPreferenceUtils.getSessionId());
                params.put("saler_id", UserPreferenceUtils.getUid());
                params.put("owner_hxid", UserPreferenceUtils.getHxUserId());
                params.put("friend_id", model.getSaler_id());
                params.put("friend_hxid", model.getHx_userid());
                params.put("action_type", "accept");
                params.put("isfrommobile", TextUtils.isEmpty(model.getIsfrommobile()) ? "0" : model.getIsfrommobile());
                EasyMobclickAgent.onEvent(NearByPeerActivity.this, "contacts-nearby-agree");
            }
            // The position goes to the callback so it re-reads the row from the adapter when the
            // reply arrives.
            FriendController.addFriend(new DataCallBackAddFriend(position), params);
        }

    };

    /**
     * Applies a successful friend action to one row: updates its status, informs the chat SDK when
     * needed and redraws the list.
     */
    private class DataCallBackAddFriend extends ControlBack<NetResult> {
        private int mPosition;

        public DataCallBackAddFriend(int position) {
            super();
            this.mPosition = position;
        }

        @Override
        public void onSuccess(NetResult t) {
            EasyProgressDialog.dismiss();
            // Kept in a field; the background threads below read a local copy of its chat id.
            mNearByPeerModel = (NearByPeerModel) mListAdapter.getItem(mPosition);
            // Local final copy of the chat id so the anonymous threads below can read it.
            final String hxUserId = mNearByPeerModel.getHx_userid();

            // For isfrommobile "0" the chat SDK calls run on new threads, keeping them off the
            // main thread; their exceptions are only printed, and the status set here stays.
            if (TextUtils.equals("0", mNearByPeerModel.getIsfrommobile())) {
                if (TextUtils.equals(mNearByPeerModel.getStatus(), "add")) {
                    mNearByPeerModel.setStatus("wait");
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
                } else if (TextUtils.equals(mNearByPeerModel.getStatus(), "isinvited")) {
                    mNearByPeerModel.setStatus("isfriend");
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                // 同意好友
                                EMChatManager.getInstance().acceptInvitation(hxUserId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }.start();
                }
            } else if (TextUtils.equals("1", mNearByPeerModel.getIsfrommobile())) {
                if (TextUtils.equals(mNearByPeerModel.getStatus(), "add")) {
                    mNearByPeerModel.setStatus("isfriend");
                } else if (TextUtils.equals(mNearByPeerModel.getStatus(), "isinvited")) {
                    mNearByPeerModel.setStatus("isfriend");
                }
            }
            mListAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(Throwable throwable) {
            EasyProgressDialog.dismiss();
            // A CApiException supplies the server's message; any other error gets a generic retry
            // message, both passed with code -2320 to onHandOtherException.
            if (throwable instanceof CApiException) {
                onHandOtherException(throwable, -2320,
                        ((CApiException) throwable).getNetResult().msg);
            } else {
                onHandOtherException(throwable, -2320,
                        ToolBox.getString(R.string.cao_zuo_shi_bai_qing_chong_shi));
            }
        }

    }

}
