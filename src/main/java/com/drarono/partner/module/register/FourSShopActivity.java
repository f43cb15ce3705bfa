/*
 * Shows a paged list of dealer shops for the car series handed in by the caller, filtered by a
 * province and city read from preferences, and returns the tapped dealer to the caller. onCreate
 * reads the series and location, builds the title bar and list, sets the loading state and
 * requests page one through FourSShopController. DataCallBackDealerList feeds each page to the
 * adapter, toggles end-loading and advances mPageIndex. A city picked in ProvinceActivity resets
 * the list and page and reloads. Tapping a row copies the series brand fields into the dealer and
 * finishes with RESULT_OK, carrying it under DEALERMODEL.
 */
package com.drarono.partner.module.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.drarono.partner.R;
import com.drarono.partner.asyncontroller.ControlBack;
import com.drarono.partner.asyncontroller.FourSShopController;
import com.drarono.partner.base.BaseFragmentActivity;
import com.drarono.partner.base.view.TitleView;
import com.drarono.partner.db.model.DealerListModel;
import com.drarono.partner.db.model.DealerModel;
import com.drarono.partner.db.model.SerialModel;
import com.drarono.partner.model.NetResult;
import com.drarono.partner.module.register.adapter.DealerAdapter;
import com.drarono.partner.tool.CollectionsWrapper;
import com.drarono.partner.tool.NetUtil;
import com.drarono.partner.tool.ToastUtil;
import com.drarono.partner.tool.ToolBox;
import com.drarono.partner.tool.preferencetool.PreferenceTool;
import com.drarono.partner.tool.preferencetool.UserPreferenceUtils;
import com.drarono.partner.widget.pull.EndLoadListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FourSShopActivity extends BaseFragmentActivity implements
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    public static final int REQUESTCODE_CITY_SELECT = 101;
    public static final String DEALERMODEL = "dealermodel";
    public static final int FROM_SELECT_ACTIVITY_CLOSE = 10;
    private EndLoadListView mPTRListView;
    private ListView mListView;
    private TitleView mTitleView;
    private List<DealerModel> mDealerModels = new ArrayList<DealerModel>();
    private DealerAdapter mAdapter;
    /**
     * Intent extra key under which openActivity stores the SerialModel and initData reads it back;
     * its value is "cityid" even though it carries the series.
     */
    private static final String BRANDID = "cityid";
    private RelativeLayout mNoneData;
    private TextView mNoneText;
    private SerialModel mSerial;
    private String mProvinceid;
    private String mCityid;
    /**
     * One-based page sent as "page". It is incremented only by onSuccess when it leaves the
     * empty-first-page state, and it is reset to 1 on a city change or an error retry.
     */
    protected int mPageIndex = 1;
    /**
     * Sent as "size" and also passed with each page's list to ToolBox.hasNextPage to decide
     * whether end-loading stays enabled.
     */
    private final int PAGESIZE = 20;

    /**
     * Uses request code FROM_SELECT_ACTIVITY_CLOSE, so the caller gets the chosen dealer under
     * DEALERMODEL in its onActivityResult.
     */
    public static void openActivity(Activity context, SerialModel serial) {
        Intent intent = new Intent(context, FourSShopActivity.class);
        intent.putExtra(BRANDID, serial);
        context.startActivityForResult(intent, FROM_SELECT_ACTIVITY_CLOSE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fours_shop_list);
        // Order matters: getDataFromNet reads mSerial, province and city set by initData. Offline
        // it calls handleNetError at once, which touches mPTRListView, so initView must already
        // have run.
        initData();
        initView();
        // State 10 is set before every request, here and on retry or city change.
        setDataLoadState(this, 10, null, null);
        getDataFromNet();
    }

    private void initData() {
        mSerial = (SerialModel) getIntent().getSerializableExtra(BRANDID);
        // Fallback ids "2" and "201" apply when no location is stored; "201" is also the default
        // compared in onActivityResult.
        mProvinceid = PreferenceTool.get("provinceid", "2");
        mCityid = PreferenceTool.get("cityid", "201");
    }

    private void initView() {
        initTitleViews();

        mPTRListView = (EndLoadListView) findViewById(R.id.lv_fours_shop_list);
        mListView = mPTRListView.getRefreshableView();
        mPTRListView.setOnRefreshListener(this);
        // Pull gestures are off, so onPullUpToRefresh is the only path in this class that requests
        // later pages.
        mPTRListView.setMode(PullToRefreshBase.Mode.DISABLED);

        mNoneData = (RelativeLayout) findViewById(R.id.img_none);
        mNoneText = (TextView) findViewById(R.id.img_none_text);
        mListView.setOnItemClickListener(this);
        // The adapter starts on the same list object as mDealerModels; later pages reach it
        // through upadateMoredata, not through this reference.
        mAdapter = new DealerAdapter(this, mDealerModels);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    private void initTitleViews() {
        mTitleView = (TitleView) findViewById(R.id.title_view);
        mTitleView.setLayoutFlag(TitleView.TITLE_STYLE3);
        mTitleView.setRightTxtBtnTextColor(ToolBox.getColor(R.color.white));
        mTitleView.setCenterTitieText(ToolBox.getString(R.string.dealer_shop));
        String cityName = PreferenceTool.get("cityname");
        if (!TextUtils.isEmpty(cityName)) {
            mTitleView.setRightTxtBtnText(cityName);
        } else {
            mTitleView.setRightTxtBtnText(ToolBox.getString(R.string.dealer_adress_beijing));
        }
        // The city button is disabled and hidden here, yet its click handler is still registered
        // below and the callbacks mark it clickable.
        mTitleView.setRightTxtBtnEnable(false);
        mTitleView.setRightTxtBtnVisable(false);

        mTitleView.setRightTxtBtnClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent selectCityIntent = new Intent(FourSShopActivity.this, ProvinceActivity.class);
                selectCityIntent.putExtra("FROM_SELECT_CAR", "FROM_SELECT_CAR");
                startActivityForResult(selectCityIntent, REQUESTCODE_CITY_SELECT);
            }
        });
    }

    private void setEmptyView() {
        mNoneData.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
    }

    private void getDataFromNet() {
        if (NetUtil.isCheckNet(this)) {
            HashMap<String, String> param = new HashMap<String, String>();
            // The series' master id goes out as "brandid" and its brand id as "makeid", the latter
            // only when non-empty; mSerial must be non-null or this throws.
            param.put("brandid", mSerial.getMaster_id());
            if (!TextUtils.isEmpty(mSerial.getBrand_id())) {
                param.put("makeid", mSerial.getBrand_id());
            }
            param.put("sessionid", UserPreferenceUtils.getSessionId());
            param.put("provinceid", mProvinceid);
            param.put("cityid", mCityid);
            param.put("page", mPageIndex + "");
            param.put("size", PAGESIZE + "");
            FourSShopController.getFourSShopList(new DataCallBackDealerList(), param);
        } else {
            ToastUtil.showMessageShort(this, ToolBox.getString(R.string.dataexception));
            handleNetError();
        }
    }

    private void handleNetError() {
        mPTRListView.onRefreshComplete();
        // The error state is shown only when nothing is loaded and page 1 was requested. On a
        // later page only the refresh indicator stops, so rows and mPageIndex stay and the next
        // pull-up asks for the same page again.
        if (CollectionsWrapper.isEmpty(mDealerModels) && mPageIndex == 1) {
            if (mAdapter == null) {
                mAdapter = new DealerAdapter(this, mDealerModels);
                mPTRListView.setAdapter(mAdapter);
            } else {
                mAdapter.upadateMoredata(mDealerModels);
            }
            setDataLoadState(this, 40, new BaseFragmentActivity.RefreshDataForNetError() {
                @Override
                public void refresh() {
                    // Retry always restarts from page 1.
                    mPageIndex = 1;
                    setDataLoadState(FourSShopActivity.this, 10, null, null);
                    getDataFromNet();
                }
            }, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Android calls onActivityResult before onResume, so this stored preference name replaces
        // the city name set from the returned intent there; "北京" is the fallback when none is
        // stored.
        mTitleView.setRightTxtBtnText(PreferenceTool.get("cityname", "北京"));
    }

    /**
     * Left empty; pull-down is never enabled.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        getDataFromNet();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The item comes from the adapter view; the instanceof check ignores any row that is not a
        // DealerModel.
        Object obj = adapterView.getItemAtPosition(position);
        if (obj instanceof DealerModel) {
            DealerModel item = (DealerModel) obj;
            // Copies brand_id, master_id and their names from the series onto the adapter's own
            // item object before returning it.
            item.setBrandid(mSerial.getBrand_id());
            item.setMastbrandid(mSerial.getMaster_id());
            item.setMasterBrand(mSerial.getMaster_name());
            item.setBrand(mSerial.getBrand_name());
            Intent dateIntent = new Intent();
            dateIntent.putExtra(DEALERMODEL, item);
            setResult(Activity.RESULT_OK, dateIntent);
            finish();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUESTCODE_CITY_SELECT && resultCode == Activity.RESULT_OK) {
            // Reload unless both the current and the selected city are the default one
            if (!"201".equals(mCityid) || !"201".equals(data.getStringExtra("cityid"))) {
                mCityid = data.getStringExtra("cityid");
                mProvinceid = data.getStringExtra("provinceid");
                mTitleView.setRightTxtBtnText(data.getStringExtra("cityname"));
                // Gives the adapter a new empty list and clears it, so page 1 of the new city is
                // not shown after the old city's rows.
                if (mAdapter != null) {
                    mDealerModels = new ArrayList<DealerModel>();
                    mAdapter.clear();
                    mAdapter.setList(mDealerModels);
                }
                mPageIndex = 1;
                setDataLoadState(this, 10, null, null);
                getDataFromNet();
            }
        }
    }


    /**
     * Receives each page from FourSShopController; both outcomes re-enable the title button.
     */
    private class DataCallBackDealerList extends ControlBack<DealerListModel> {

        public DataCallBackDealerList() {
        }

        @Override
        public void onSuccess(NetResult<DealerListModel> result) {
            mTitleView.setRightTxtBtnClickAble(true);
            if (result.data != null) {
                // mDealerModels now holds only this page, not the accumulated rows, so the
                // emptiness check below concerns this page alone.
                mDealerModels = result.data.list;
            } else {
                mDealerModels = null;
            }

            mPTRListView.onRefreshComplete();
            // Enables end-loading from this page's rows and PAGESIZE, before the page is handed to
            // the adapter.
            mPTRListView.setEndLoadEnable(ToolBox.hasNextPage(mDealerModels, PAGESIZE));
            if (mAdapter == null) {
                mAdapter = new DealerAdapter(FourSShopActivity.this, mDealerModels);
                mPTRListView.setAdapter(mAdapter);
            } else {
                mAdapter.upadateMoredata(mDealerModels);
            }
            // Only an empty first page shows the no-dealer message. An empty later page takes the
            // else branch: for example, page 3 returning no rows sets state 20 and moves
            // mPageIndex to 4.
            if (CollectionsWrapper.isEmpty(mDealerModels) && mPageIndex == 1) {
                setDataLoadState(FourSShopActivity.this, 30, null,
                        ToolBox.getString(R.string.zan_wu_dui_ying_4s_dian));
            } else {
                setDataLoadState(FourSShopActivity.this, 20, null, null);
                // Example: page 1 returns 20 rows, state 20 is set, and mPageIndex goes from 1 to
                // 2, so the next pull-up requests page 2.
                mPageIndex++;
            }
        }

        @Override
        public void onFailure(Throwable error) {
            mTitleView.setRightTxtBtnClickAble(true);
            // Shares the offline path: the error state appears only when the first page has
            // nothing loaded.
            handleNetError();
        }
    }

}
