/*
 * Lets the user pick a car brand, then one of its sub-series, for the current city, and passes the
 * choice to FourSShopActivity. On startup it reads the city id and asks BrandListController for
 * the brand list. The callback sorts the brands by first letter into a sectioned list with a
 * letter index. Tapping a brand either opens FourSShopActivity at once or slides out a right-hand
 * drawer, which SerialListController fills and setSlidingLayoutLoadingState switches between
 * loading, list, empty and error panels. Picking a new city clears both lists and reloads the
 * brands, and a dealer result under request code 10 is handed back to this screen's caller.
 */
package com.drarono.partner.module.register;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.drarono.partner.R;
import com.drarono.partner.DraroNoPartnerApplication;
import com.drarono.partner.asyncontroller.BrandListController;
import com.drarono.partner.asyncontroller.ControlBack;
import com.drarono.partner.asyncontroller.SerialListController;
import com.drarono.partner.base.BaseFragmentActivity;
import com.drarono.partner.base.WipedisableBaseActivity;
import com.drarono.partner.base.view.TitleView;
import com.drarono.partner.db.dao.MasterDao;
import com.drarono.partner.db.model.BrandModel;
import com.drarono.partner.db.model.MasterModel;
import com.drarono.partner.db.model.SerialModel;
import com.drarono.partner.model.BrandListModel;
import com.drarono.partner.model.NetResult;
import com.drarono.partner.model.SerialListModel;
import com.drarono.partner.module.register.adapter.BrandListAdapter;
import com.drarono.partner.module.register.adapter.SectionMasterAdapter;
import com.drarono.partner.tool.CollectionsWrapper;
import com.drarono.partner.tool.Logger;
import com.drarono.partner.tool.NetUtil;
import com.drarono.partner.tool.TimeUtil;
import com.drarono.partner.tool.ToastUtil;
import com.drarono.partner.tool.ToolBox;
import com.drarono.partner.tool.preferencetool.PreferenceTool;
import com.drarono.partner.tool.preferencetool.UserPreferenceUtils;
import com.drarono.partner.widget.LetterListView;
import com.drarono.partner.widget.PinnedHeaderListView2;
import com.drarono.partner.widget.SlidingLayer;
import com.drarono.partner.widget.pull.PullToRefreshListViewNew;
import com.drarono.partner.widget.pull.PullToRefreshPinnedHeaderListView;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the plain item-click and pull-refresh callbacks with empty bodies. Brand taps go
 * through mOnItemClickListener and index touches through onTouchingLetterChanged.
 */
public class SelectCarActivity extends WipedisableBaseActivity implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<PinnedHeaderListView2>, LetterListView.OnTouchingLetterChangedListener {
    /**
     * Request code for ProvinceActivity; onActivityResult uses its result to update mCityid and
     * then reload all brands.
     */
    public static final int REQUESTCODE_CITY_SELECT = 101;
    private static final String TAG = SelectCarActivity.class.getSimpleName();
    private LetterListView mLetterListView;
    private TextView mLetter;
    /**
     * The toast and its letter view are built on the first index touch and reused for every touch
     * after that.
     */
    private Toast mTs;
    private SectionMasterAdapter mFatherSerialAdapter;
    private BrandListAdapter mSubSerialAdapter;
    private PullToRefreshPinnedHeaderListView mPTRFatherSerialListView;
    private PullToRefreshListViewNew mPTRSubSerialsListView;
    private ListView mFatherSerialListView;
    private ListView mSubSerialsListView;
    private TitleView mTitleView;
    private SlidingLayer mRightSlidingLayer;
    private List<MasterModel> mMasters;
    /**
     * Brands from the last brand-list response; setBrandView sorts them in place, and they are
     * cleared when the city changes.
     */
    private List<BrandModel> mBrandListModels;
    /**
     * Series of the brand shown in the drawer, replaced by each series response and cleared when
     * the city changes.
     */
    private List<SerialModel> mSerialListModels;
    /**
     * City id sent with both requests; it starts from the "cityid" preference (default "201") and
     * changes only when the city picker returns RESULT_OK.
     */
    private String mCityid;
    private boolean mIsActivie;
    /**
     * First visible drawer row, recorded each time scrolling in the drawer comes to rest.
     */
    private int mCurrentPosition;
    public String position;
    /**
     * Brand most recently tapped in the main list; the drawer's error panel retries the series
     * request with it.
     */
    private BrandModel mMaster;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_car);
        initViews();
        // initViews must run first, because the brand callback fills mFatherSerialAdapter and
        // mLetterListView, and initViews creates them.
        initData();
    }

    private void initData() {
        mCityid = PreferenceTool.get("cityid", "201");
        getAllMasters();
    }

    private void initViews() {
        initTitleView();
        mPTRFatherSerialListView = (PullToRefreshPinnedHeaderListView) findViewById(R.id.pull_to_refresh_listview_cartypelist);
        mPTRFatherSerialListView.setOnRefreshListener(this);
        // Pull gestures are turned off on the brand list, so brands load through getAllMasters
        // instead.
        mPTRFatherSerialListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mFatherSerialListView = mPTRFatherSerialListView.getRefreshableView();
        mFatherSerialListView.setOnItemClickListener(mOnItemClickListener);
        mFatherSerialListView.setFastScrollEnabled(false);
        mLetterListView = (LetterListView) findViewById(R.id.letter_list);
        // 隐藏滚动条
        mLetterListView.setVisibility(View.GONE);
        mRightSlidingLayer = (SlidingLayer) findViewById(R.id.sub_cartype_drawer);

        ViewGroup.LayoutParams rlp = mRightSlidingLayer.getLayoutParams();
        // The drawer takes three quarters of the screen width; for example, a 1080 px screen gives
        // (int)(1080 * 0.75) = 810 px.
        rlp.width = (int) (DraroNoPartnerApplication.getDisplayParams().widthPixels * 0.75F);
        mRightSlidingLayer.setLayoutParams(rlp);

        mRightSlidingLayer.setStickTo(-1);

        mRightSlidingLayer.setOffsetWidth(0);
        mRightSlidingLayer.setShadowWidth(0);
        mRightSlidingLayer.setShadowDrawable(null);
        mFatherSerialListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Starting a finger drag on the brand list closes an open drawer, so scrolling the
                // brands also dismisses the series.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL && mRightSlidingLayer.isOpened()) {
                    mRightSlidingLayer.closeLayer(true);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //滚动的时候再显示滚动条
                mLetterListView.setVisibility(View.VISIBLE);
            }
        });

        // The drawer list is looked up inside the sliding layer, whose layout also holds the
        // loading, empty and error panels.
        mPTRSubSerialsListView = (PullToRefreshListViewNew) mRightSlidingLayer.findViewById(R.id.my_list);
        mSubSerialsListView = mPTRSubSerialsListView.getRefreshableView();
        mFatherSerialAdapter = new SectionMasterAdapter(this);
        mFatherSerialListView.setAdapter(mFatherSerialAdapter);
    }

    /**
     * Shows one drawer panel for each state: 10 shows the loading panel and starts its wheel
     * animation, 20 the series list, 30 the empty panel, and 40 the error panel with a
     * tap-to-retry listener. Any other value changes nothing.
     */
    private void setSlidingLayoutLoadingState(int state) {
        RelativeLayout loadingView = (RelativeLayout) mRightSlidingLayer.findViewById(R.id.rl_loading_slidinglayer);
        RelativeLayout emptyView = (RelativeLayout) mRightSlidingLayer.findViewById(R.id.rl_empty_data_slidinglayer);
        PullToRefreshListViewNew listView = (PullToRefreshListViewNew) mRightSlidingLayer.findViewById(R.id.my_list);
        RelativeLayout errorView = (RelativeLayout) mRightSlidingLayer.findViewById(R.id.rl_error_slidinglayer);
        ImageView loadingImageView = (ImageView) mRightSlidingLayer.findViewById(R.id.loading_slidinglayer);

        // Returns without any change if any of the four panels is missing; the wheel image is
        // optional and is checked on its own.
        if (loadingView == null || emptyView == null || listView == null || errorView == null) {
            return;
        }
        switch (state) {
            case 10:
                loadingView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                if (loadingImageView != null) {
                    // If the wheel background is not an AnimationDrawable, the cast fails and the
                    // exception is printed; the loading panel stays visible but does not animate.
                    try {
                        // 设置动画
                        loadingImageView.setBackgroundResource(R.drawable.wheel);
                        AnimationDrawable anim = (AnimationDrawable) loadingImageView.getBackground();
                        anim.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 20:
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                break;
            case 30:
                loadingView.setVisibility(View.GONE);
                // The empty text is looked up through the activity rather than through the drawer.
                TextView emptyTextView = (TextView) findViewById(R.id.empty_txt_slidinglayer);
                emptyTextView.setText(R.string.zan_wu_dui_ying_pin_pai);
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                break;
            case 40:
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                errorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retries with mMaster, the brand last tapped in the main list, not with a
                        // brand captured here.
                        getSubSerialsFromInternet(mMaster);

                    }
                });
                break;
            default:
                break;
        }
    }

    private void initTitleView() {
        mTitleView = (TitleView) findViewById(R.id.title_view);
        mTitleView.setLayoutFlag(TitleView.TITLE_STYLE3);
        mTitleView.setCenterTitieText(ToolBox.getString(R.string.select_serial));
        mTitleView.setRightTxtBtnTextColor(ToolBox.getColor(R.color.white));
        String ciytname = PreferenceTool.get("cityname");
        // A missing city name, or "0", falls back to the Beijing label.
        if (TextUtils.isEmpty(ciytname) || TextUtils.equals("0", ciytname)) {
            mTitleView.setRightTxtBtnText(ToolBox.getString(R.string.dealer_adress_beijing));
        } else {
            mTitleView.setRightTxtBtnText(ciytname);
        }
        mTitleView.setRightTxtBtnClickAble(false);
        mTitleView.setRightTxtBtnClickEvent(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opens the city picker; its answer comes back under REQUESTCODE_CITY_SELECT.
                Intent intent = new Intent(SelectCarActivity.this, ProvinceActivity.class);
                intent.putExtra("FROM_SELECT_CAR", "FROM_SELECT_CAR");
                startActivityForResult(intent, REQUESTCODE_CITY_SELECT);
            }
        });
    }

    private void initDiffHeadView() {
        initMaster(false);
        mIsActivie = true;
    }

    private void initMaster(boolean excepthot) {
        mMasters = MasterDao.getInstance().queryAll(excepthot);
        if (!CollectionsWrapper.isEmpty(mMasters)) {
            setBrandView();
        }
        if (TimeUtil.isListDeprecated4Day(mMasters)) {
            Logger.v(TAG, mMasters.size() + "==dddd==");
            mPTRFatherSerialListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPTRFatherSerialListView.setRefreshing();

                }
            }, 200);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /***
     * 从网络获取Series数据
     */
    private void getSubSerialsFromInternet(BrandModel model) {
        // The loading panel shows first; without a network it is replaced by the error panel, and
        // no request is made.
        setSlidingLayoutLoadingState(10);

        if (NetUtil.isCheckNet(this)) {
            HashMap<String, String> hashmap = new HashMap<String, String>();
            hashmap.put("sessionid", UserPreferenceUtils.getSessionId());
            // Sends the tapped brand's master id and the current city id along with the session
            // id.
            hashmap.put("masterid", model.getMaster_id());

            hashmap.put("city_id", mCityid);
            // The callback keeps this model, so the series are stamped with the brand they were
            // requested for, even if another brand is tapped before the reply arrives.
            SerialListController.getSerialList(this, new DataCallBackSerialList(model), hashmap);

        } else {
            setSlidingLayoutLoadingState(40);
        }

    }

    /**
     * Fills the drawer from mSerialListModels, which the series callback sets just before calling
     * this method. A null or empty list shows the empty panel instead.
     */
    public void setDataToSubSerialList(BrandModel model) {
        if (!CollectionsWrapper.isEmpty(mSerialListModels)) {
            if (model != null) {
                // Each series gets the brand's name and id, which later reach FourSShopActivity
                // through handleDifFrom.
                for (SerialModel smodel : mSerialListModels) {
                    smodel.setMaster_name(model.getMaster_name());
                    smodel.setMaster_id(model.getMaster_id());
                }
            }
            setSlidingLayoutLoadingState(20);
            // A new adapter is built for every response, so no rows from the previous brand
            // remain.
            mSubSerialAdapter = new BrandListAdapter(ToolBox.getLayoutInflater());

            mSubSerialsListView.setAdapter(mSubSerialAdapter);
            mSubSerialsListView.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE) {
                        mCurrentPosition = mSubSerialsListView.getFirstVisiblePosition();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });
            mSubSerialAdapter.setList(mSerialListModels);

            mSubSerialsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {

                    Logger.w(TAG, "mSubSerialsListView-onItemClick-" + position);
                    SerialModel serial = (SerialModel) parent.getAdapter().getItem(position);
                    // Rows with no brand id are ignored, so only complete series open the shop
                    // screen.
                    if (serial != null && !TextUtils.isEmpty(serial.getBrand_id())) {
                        handleDifFrom(serial);
                    }

                }
            });

        } else {
            setSlidingLayoutLoadingState(30);
        }

    }

    /***
     * 从网络获取Masters数据
     */
    private void getAllMasters() {
        // Shows the loading state before the network check. When offline, a toast appears and the
        // error state's retry calls this method again.
        setDataLoadState(this, 10, null, null);
        if (NetUtil.isCheckNet(this)) {

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("sessionid", UserPreferenceUtils.getSessionId());

            map.put("city_id", mCityid);
            // Uses the same parameter names as the series request, with masterid fixed to "0".
            map.put("masterid", "0");

            BrandListController.getBrandList(this, new DataCallBackBrandList(), map);

        } else {
            ToastUtil.showMessageShort(this, ToolBox.getString(R.string.dataexception));
            setDataLoadState(this, 40, new BaseFragmentActivity.RefreshDataForNetError() {

                @Override
                public void refresh() {
                    getAllMasters();
                }

            }, null);
        }
    }

    /**
     * Shows the sorted brands with their letter index, or the empty state with the no-brand
     * message when the list is null or empty.
     */
    private void setBrandView() {
        if (!CollectionsWrapper.isEmpty(mBrandListModels)) {
            setDataLoadState(this, 20, null, null);
            MastersComparator comp = new MastersComparator();
            // The list is sorted in place before setList, so the adapter and the prefixes taken
            // from getSections follow alphabetical order.
            Collections.sort(mBrandListModels, comp);
            mFatherSerialAdapter.setList(mBrandListModels);
            mLetterListView.fillPrefixes(mFatherSerialAdapter.getSections());
            mLetterListView.setVisibility(View.VISIBLE);
            mLetterListView.setOnTouchingLetterChangedListener(SelectCarActivity.this);
            mFatherSerialAdapter.notifyDataSetChanged();
        } else {
            setDataLoadState(this, 30, null, ToolBox.getString(R.string.zan_wu_dui_ying_pin_pai));
        }
    }

    /**
     * Main-list tap handler: a section header tap is only logged, and an item tap opens either the
     * shop screen or the drawer.
     */
    private PinnedHeaderListView2.OnItemClickListener mOnItemClickListener = new PinnedHeaderListView2.OnItemClickListener() {
        @Override
        public void onSectionClick(AdapterView<?> adapterView, View view, int section, long id) {
            Logger.d(TAG, "section : " + section);
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int section, int positionInSection, int rawPosition, long id) {
            Logger.w(TAG, "onItemClick-section:" + section + ",positionInSection:" + positionInSection + ",rawPosition:" + rawPosition);
            // Taps that report rawPosition -1 are dropped before any adapter lookup.
            if (rawPosition == -1) {
                return;
            }
            mMaster = new BrandModel((BrandModel) mFatherSerialAdapter.getItem(section, positionInSection));
            // A brand whose sub_brand_count is "0" skips the drawer: a SerialModel that carries
            // only its name and id goes straight to FourSShopActivity.
            if (TextUtils.equals("0", mMaster.getSub_brand_count())) {
                if (mMaster != null) {
                    SerialModel serial = new SerialModel();
                    serial.setMaster_name(mMaster.getMaster_name());
                    serial.setMaster_id(mMaster.getMaster_id());
                    FourSShopActivity.openActivity(SelectCarActivity.this, serial);
                }
            } else {
                openSubSerialDrawer(mMaster);
            }

        }
    };

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<PinnedHeaderListView2> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<PinnedHeaderListView2> refreshView) {
    }

    /**
     * Starts this screen with request code 10; the caller gets RESULT_OK with a "dealermodel"
     * extra when onActivityResult relays one.
     */
    public static void openActivity(Activity context) {
        Intent intent = new Intent(context, SelectCarActivity.class);
        context.startActivityForResult(intent, 10);
    }

    private void handleDifFrom(SerialModel serial) {
        SerialModel model = new SerialModel(serial);
        FourSShopActivity.openActivity(this, serial);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only an initial back press (no repeat) is intercepted, and only while the drawer is
        // open: it closes the drawer instead of leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            if (mRightSlidingLayer != null && mRightSlidingLayer.isOpened()) {
                mRightSlidingLayer.closeLayer(true);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 字母索引变化时提示字母并跳转到对应位置
     */
    @Override
    public void onTouchingLetterChanged(String s) {
        if (mLetter == null) {
            mTs = new Toast(mSelf);
            mLetter = (TextView) ToolBox.inflate(R.layout.component_overlay);
            mTs.setView(mLetter);
            mTs.setDuration(1000);
            mTs.setGravity(Gravity.CENTER, 0, 0);
        }
        mLetter.setText(s);
        mTs.show();
        // Adds the header row count because setSelection counts header rows too; for example, a
        // letter starting at 12 with one header selects row 13.
        int position = mFatherSerialAdapter.getPositionForIndex(s) + mFatherSerialListView.getHeaderViewsCount();
        if (position != -1) {
            mFatherSerialListView.setSelection(position);
        }
    }

    /**
     * 打开子车系页面
     */
    public void openSubSerialDrawer(final BrandModel master) {
        // Opens the layer only if it is closed, then resets and reloads the drawer list in both
        // cases.
        if (!mRightSlidingLayer.isOpened()) {
            mRightSlidingLayer.openLayer(true);
        }
        initSerialViewNormal();
        loadSubSeries(master);

    }

    /**
     * Removes the previous brand's adapter and divider, so old rows do not show while the new
     * series load.
     */
    private void initSerialViewNormal() {
        Logger.w(TAG, "initSerialViewNormal");
        mPTRSubSerialsListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mSubSerialsListView.setAdapter(null);
        mSubSerialsListView.setDivider(null);
    }

    private void loadSubSeries(BrandModel model) {
        mRightSlidingLayer.setOnInteractListener(null);
        getSubSerialsFromInternet(model);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 10: {
                // RESULT_OK on request 10 copies "dealermodel" into this screen's own result and
                // finishes, so the dealer goes straight back to this screen's caller.
                if (resultCode == RESULT_OK) {
                    Intent intent = new Intent();
                    intent.putExtra("dealermodel", data.getSerializableExtra("dealermodel"));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
            break;
            case REQUESTCODE_CITY_SELECT: {
                // The city fields change only on RESULT_OK, but the drawer closing, list clearing
                // and brand reload below run for any result.
                if (resultCode == RESULT_OK) {
                    mCityid = data.getStringExtra("cityid");
                    mTitleView.setRightTxtBtnText(data.getStringExtra("cityname"));
                }
                if (mRightSlidingLayer.isOpened()) {
                    mRightSlidingLayer.closeLayer(true);
                }

                // Emptying the shown lists first keeps the old city's data off screen while the
                // new brand request runs.
                if (!CollectionsWrapper.isEmpty(mBrandListModels) && mFatherSerialAdapter != null) {
                    mBrandListModels.clear();
                    mFatherSerialAdapter.setList(mBrandListModels);
                }

                if (!CollectionsWrapper.isEmpty(mSerialListModels) && mSubSerialAdapter != null) {
                    mSerialListModels.clear();
                    mSubSerialAdapter.setList(mSerialListModels);
                }
                getAllMasters();
            }
            break;
            default:
                break;
        }
    }

    private class DataCallBackBrandList extends ControlBack<BrandListModel> {

        public DataCallBackBrandList() {
        }

        @Override
        public void onSuccess(NetResult<BrandListModel> result) {
            // Replaces the brand list with the response; setBrandView shows the empty state if it
            // is null or empty.
            mBrandListModels = result.data.list;
            setBrandView();
        }

        @Override
        public void onFailure(Throwable error) {
            // On failure, shows the error state, whose retry runs getAllMasters again.
            setDataLoadState(SelectCarActivity.this, 40, new BaseFragmentActivity.RefreshDataForNetError() {

                @Override
                public void refresh() {
                    getAllMasters();

                }

            }, null);
        }
    }

    private class DataCallBackSerialList extends ControlBack<SerialListModel> {
        /**
         * The brand this request was made for, passed on to setDataToSubSerialList. The
         * no-argument constructor leaves it null, which skips the stamping.
         */
        private BrandModel model;

        public DataCallBackSerialList() {
        }

        public DataCallBackSerialList(BrandModel model) {
            this.model = model;
        }

        @Override
        public void onSuccess(NetResult<SerialListModel> result) {
            mSerialListModels = result.data.list;

            setDataToSubSerialList(model);
        }

        @Override
        public void onFailure(Throwable error) {
            // On failure, shows the drawer's error panel, whose tap retries with mMaster.
            setSlidingLayoutLoadingState(40);
        }
    }

    /**
     * Orders brands by getFirstzm, ignoring case, and maps the result to -1, 0 or 1. For example,
     * "a" against "B" compares negative, so it returns -1 and "a" sorts first.
     */
    public class MastersComparator implements Comparator<BrandModel> {
        @Override
        public int compare(BrandModel t1, BrandModel t2) {
            return t1.getFirstzm().compareToIgnoreCase(t2.getFirstzm()) > 0 ? 1 : (t1.getFirstzm().compareToIgnoreCase(t2.getFirstzm())
                    < 0 ? -1 : 0);
        }
    }
}
