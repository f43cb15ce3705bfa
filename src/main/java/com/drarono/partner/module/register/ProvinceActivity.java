/*
 * Lets the user pick a city and hands the choice back to the caller as an activity result. A
 * background task parses the bundled province list and inserts an extra entry. It then builds the
 * indexed province list and its letter bar. A location lookup started at the same time rewrites
 * the list's first entry with the located city. Tapping a province either returns it at once or
 * opens a right-hand drawer listing its cities from the local city table. Province and drawer taps
 * return a result only in FROM_SELECT_CAR mode, while the four fixed shortcut views always return
 * one.
 */
package com.drarono.partner.module.register;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.WrapperListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.analytics.MobclickAgent;
import com.drarono.partner.R;
import com.drarono.partner.DraroNoPartnerApplication;
import com.drarono.partner.asyncontroller.parser.ProvinceParser;
import com.drarono.partner.base.BaseFragmentActivity;
import com.drarono.partner.base.view.TitleView;
import com.drarono.partner.db.dao.CityListDao;
import com.drarono.partner.model.City;
import com.drarono.partner.model.CityParse.CityItem;
import com.drarono.partner.model.Province;
import com.drarono.partner.module.register.adapter.CityAdapter;
import com.drarono.partner.module.register.adapter.ProvinceAdapter;
import com.drarono.partner.tool.AnimUtil;
import com.drarono.partner.tool.EasyLocationUtil;
import com.drarono.partner.tool.Logger;
import com.drarono.partner.tool.NetUtil;
import com.drarono.partner.tool.ReadCity;
import com.drarono.partner.tool.ToastUtil;
import com.drarono.partner.tool.ToolBox;
import com.drarono.partner.tool.preferencetool.PreferenceTool;
import com.drarono.partner.widget.LetterListView;
import com.drarono.partner.widget.PinnedHeaderListView2;
import com.drarono.partner.widget.SlidingLayer;
import com.drarono.partner.widget.pull.PullToRefreshListViewNew;

import java.io.IOException;
import java.util.ArrayList;

public class ProvinceActivity extends BaseFragmentActivity implements View.OnClickListener,
        EasyLocationUtil.OnEasyLocationListener,
        LetterListView.OnTouchingLetterChangedListener,
        ProvinceAdapter.OnItemClickListener {
    private PinnedHeaderListView2 mProvinceListView;
    private TextView mLetter;
    private Toast mTs;
    private LetterListView mLetterListView;
    private ProvinceAdapter mProvinceAdapter;
    private ArrayList<Province> mProvinceList;
    public String position;
    private ProvinceParser provinceParser;
    /**
     * Id of the last tapped province; the drawer's city click returns it as provinceid, so it must
     * still hold the drawer's province when a city there is tapped.
     */
    private String mCurrentMasterId;
    private TitleView mTitleView;
	private String isRank;
	private TextView overlay;
	private EasyLocationUtil mLoc;
	private PullToRefreshListViewNew mCityListView;
	private CityAdapter mCityAdatper;
	private SlidingLayer mRightSlidingLayer;
    private DraroNoPartnerApplication mApplication;
    int left_ll;
    /**
     * Value of the FROM_SELECT_CAR extra; selections finish with a result only when it equals
     * FROM_SELECT_CAR, so the caller must pass that string as both key and value.
     */
    private String mFrom;
	public static final String FROM_SELECT_CAR="FROM_SELECT_CAR";
    private static final String TAG = "ProvinceActivity";
	private PinnedHeaderListView2.OnItemClickListener mOnProvinceClickListener = new PinnedHeaderListView2.OnItemClickListener() {
        // Holds the province id cut from the last returned city id; it is written just before each
        // result built in this listener.
        String mPrivaceId;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int section, int position, int rawPosition, long id) {
			MobclickAgent.onEvent(mSelf, "car-brand-click");
			// The item is looked up by section and in-section position rather than by rawPosition.
			Province item=(Province) mProvinceAdapter.getItem(section, position);
			mCurrentMasterId=item.getProvinceId();
			if(section==0){
                if (TextUtils.equals(mFrom, FROM_SELECT_CAR)) {
                    // The province id is the city id without its last two digits, so "2401"
                    // gives "24" and "502" gives "5".
                    mPrivaceId = cutProvinceId(mCurrentMasterId);
                    Intent intent = new Intent();
                    intent.putExtra("cityname", item.getProvinceName());
                    intent.putExtra("provinceid", mPrivaceId);
                    intent.putExtra("cityid", mCurrentMasterId);
                    PreferenceTool.put("provinceid", mPrivaceId);
                    PreferenceTool.put("cityid", item.getProvinceId());
                    PreferenceTool.put("cityname", item.getProvinceName());
                    PreferenceTool.commit();
                    ProvinceActivity.this.setResult(Activity.RESULT_OK, intent);
                    ProvinceActivity.this.finish();
                } else {
                    CityItem tempCity = new CityItem();
                    tempCity.setCityID(item.getProvinceId());
                    tempCity.setCityName(item.getProvinceName());
                }
			}else{
				// The empty id belongs to the placeholder that downLoadData inserts at index 1; it
				// and the four listed ids are returned directly instead of opening the drawer.
				if(mCurrentMasterId.equals("201")||"".equals(mCurrentMasterId)
						||"2401".equals(mCurrentMasterId)||"2601".equals(mCurrentMasterId)
                        ||"3101".equals(mCurrentMasterId)){
                    if (TextUtils.equals(mFrom, FROM_SELECT_CAR)) {
                        // The placeholder has no id of its own, so it returns the same fixed
                        // values as the province_loc shortcut view.
                        if ("".equals(mCurrentMasterId)) {
                            jump("201", "北京", "2");
                            return;
                        }
                        Intent intent = new Intent();
                        mPrivaceId = cutProvinceId(mCurrentMasterId);
                        System.out.println("privaceId_________________________________________" + mPrivaceId);
                        intent.putExtra("cityname", item.getProvinceName());
                        intent.putExtra("provinceid", mPrivaceId);
                        intent.putExtra("cityid", mCurrentMasterId);
                        PreferenceTool.put("cityid", item.getProvinceId());
                        PreferenceTool.put("cityname", item.getProvinceName());
                        PreferenceTool.put("provinceid", mPrivaceId);
                        PreferenceTool.commit();
                        ProvinceActivity.this.setResult(Activity.RESULT_OK, intent);
                        ProvinceActivity.this.finish();
                    } else {
                        String cityName = item.getProvinceName();
                        CityItem tempCity = new CityItem();
                        tempCity.setCityID(mCurrentMasterId);
                        tempCity.setCityName(cityName);
                    }
				}else{
					// Any other province opens the drawer if it is closed and clears the drawer's
					// adapter first, so the previous province's cities are not shown if the new
					// query comes back empty.
					if(!mRightSlidingLayer.isOpened())
						mRightSlidingLayer.openLayer(true);
					mCityListView.setAdapter(null);
					if(!TextUtils.isEmpty(mCurrentMasterId)){
						// The query runs synchronously in the click handler against the local
						// table, keyed by the full province id.
						final ArrayList<CityItem> cityList = getCity(mCurrentMasterId);
                        refreshView(cityList, item);
					}
				}
			}
			
		}

		@Override
		public void onSectionClick(AdapterView<?> adapterView, View view,
				int section, long id) {
			
		}
	};

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		disableWipe();
		setContentView(R.layout.view_province);
		mTitleView = (TitleView) this.findViewById(R.id.title_view);
        mTitleView = (TitleView) this.findViewById(R.id.title_view);
        mTitleView.setLayoutFlag(TitleView.TITLE_STYLE4);
		mTitleView.setCenterTitieText("选择城市");
		mTitleView.setLeftImgBtnClickEvent(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ProvinceActivity.this.finish();
			}
		});

		mProvinceListView = (PinnedHeaderListView2) findViewById(R.id.proviceLstView);
		mProvinceListView.setFastScrollEnabled(false);
		position = getIntent().getStringExtra("position");
		isRank = getIntent().getStringExtra("promotion");
        mFrom = getIntent().getStringExtra(FROM_SELECT_CAR);
		mRightSlidingLayer = (SlidingLayer) findViewById(R.id.city_list_drawer);
		ViewGroup.LayoutParams rlp = mRightSlidingLayer.getLayoutParams();
		// The drawer is three quarters of the screen width, e.g. 810 px on a display 1080 px wide.
		rlp.width = (int) (DraroNoPartnerApplication.getDisplayParams().widthPixels * 0.75F);
		mRightSlidingLayer.setLayoutParams(rlp);
		mRightSlidingLayer.setStickTo(-1);
		mRightSlidingLayer.setOffsetWidth(0);
		mCityListView = (PullToRefreshListViewNew)mRightSlidingLayer.findViewById(R.id.my_list);
		// Pull-to-refresh is turned off; the drawer list only displays the queried cities.
		mCityListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mProvinceListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// When a finger scroll starts on the province list, an open drawer is closed so it
				// does not cover the list being scrolled.
				if (scrollState == SCROLL_STATE_TOUCH_SCROLL
						&& mRightSlidingLayer.isOpened())
					mRightSlidingLayer.closeLayer(true);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		mLetterListView = (LetterListView) findViewById(R.id.letter_list);
		// Stays hidden until refreshView fills it with the adapter's sections.
		mLetterListView.setVisibility(View.GONE);
        // Location starts before the list is parsed, so either may finish first; onLocationSuccess
        // checks for a parsed list before touching it.
        getLocation();
		// The string argument is ignored by doInBackground.
		new DownLoadProvince().execute("");
	}

    private void getLocation() {
        mLoc = EasyLocationUtil.getInstance(DraroNoPartnerApplication.getInstance());
        mLoc.setOnThirdPartyLocationListener(this);
        // start is called only when the network check passes; otherwise the first entry keeps
        // whatever the parsed list gave it.
        if (NetUtil.isCheckNet(this))
        {
        	mLoc.start();
        }
        
    }
    
    /**
     * Maps the stored current-city name to an id by scanning all cities for the first one whose
     * name is contained in it, so a stored name with a suffix still matches the bare name. Each
     * non-matching city rewrites the preference to the fallback name, and a match then overwrites
     * it with the matched name. With no match, the fallback name stays stored and the fallback id
     * is returned.
     */
    private String getCityID()
    {
    	String locationNme = PreferenceTool.get("currentcity","北京市");
        ArrayList<City> mList = ReadCity.returnAllCities();
        for (City city : mList) {
            String cityID = city.getCityID();
            String cityName = city.getCityName();
            if (locationNme.contains(cityName)) {
                PreferenceTool.put("currentcity", cityName);
                PreferenceTool.commit();
                return cityID;
            }
            else
            {
            	PreferenceTool.put("currentcity", "北京");
                PreferenceTool.commit();
            }
    
        }
        
        return "201";
    }

    /**
     * Runs on the AsyncTask's worker thread. The parsed list needs at least one entry, or the
     * insert at index 1 throws. On IOException mProvinceList keeps its earlier value, and
     * onPostExecute builds nothing when that value is null.
     */
    public void downLoadData() {
        try {
            provinceParser = new ProvinceParser(ToolBox.convertStreamToString(getResources().getAssets().open("provincelist")));

			Province province=new Province();
			province.setProvinceId("");
			province.setProvinceCode("*");
			province.setProvinceName("北京");
			mProvinceList=provinceParser.paser2Object();
			// The placeholder goes just after the first entry, which is the one onLocationSuccess
			// overwrites.
			mProvinceList.add(1, province);

        } catch (IOException e) {
            e.printStackTrace();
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


	class DownLoadProvince extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			downLoadData();
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			// Builds the list only when parsing produced a list.
			if (mProvinceList != null) {
				refreshView();
				mProvinceAdapter.notifyDataSetChanged();
			}
		}

	}

	/**
	 * Creates a fresh adapter on each call. This activity becomes the adapter's
	 * OnItemClickListener, whose onItemClick(View) switches on the clicked view's id. The letter
	 * bar is then filled from the adapter's sections and made visible.
	 */
	public void refreshView() {
		if (mProvinceList != null) {
			mProvinceAdapter = new ProvinceAdapter(mSelf, mProvinceList);
			mProvinceAdapter.setOnItemClickListener(this);
			mProvinceListView.setAdapter(mProvinceAdapter);
			mProvinceListView.setOnItemClickListener(mOnProvinceClickListener);
			mLetterListView.fillPrefixes(mProvinceAdapter.getSections());
			mLetterListView.setVisibility(View.VISIBLE);
			mLetterListView.setOnTouchingLetterChangedListener(this);
		}
	}

	@Override public void onClick(View v) {}

	/**
	 * Each of the four shortcut ids returns a preset city id, name and province id through jump,
	 * whatever mFrom holds; other ids do nothing.
	 */
	@Override
	public void onItemClick(View item) {
		switch (item.getId()) {
			case R.id.province_loc:
				jump("201", "北京", "2");
				break;
			case R.id.province_loc1:
				jump("2601", "天津", "26");
				break;
			case R.id.province_loc2:
				jump("2401","上海","24");
				break;
			case R.id.province_loc3:
					jump("3101","重庆","31");
				break;
		}
	}

	@Override
	public void onLocationSuccess(double longitude, double latitude, String cityName, String address) { 
		// The reported name is stored first because getCityID reads it and may replace it with the
		// matched or fallback name. For that reason the entry's name is read back from preferences
		// rather than taken from cityName.
		PreferenceTool.put("currentcity", cityName);
        PreferenceTool.commit();
		String cityId = getCityID();
        // If the list is not parsed yet, only the preferences change.
        if (mProvinceList != null && mProvinceList.size() > 0) {
            Province province = mProvinceList.get(0);
            province.setProvinceId(cityId);
            province.setProvinceName(PreferenceTool.get("currentcity"));
            if (mProvinceAdapter != null) {
                mProvinceAdapter.notifyDataSetChanged();
            }
        }
	}

	@Override
	public void onLocationFailed() {
		
	}

	/**
	 * Shared exit: persists the three keys, puts the same three keys into the result intent with
	 * RESULT_OK, and finishes, which also plays the slide-down animation.
	 */
	private void jump(String cityid , String cityName, String privace) {
		Intent data = new Intent();
		Logger.v(TAG, "city.getCityName() = " + cityName);
		Logger.v(TAG, "city.getCityId() = " + cityid);
		PreferenceTool.put("cityid", cityid);
		PreferenceTool.put("cityname",  cityName);
        PreferenceTool.put("provinceid", privace);
		PreferenceTool.commit();
		data.putExtra("cityname", cityName);
		data.putExtra("cityid", cityid);
        data.putExtra("provinceid", privace);
		ProvinceActivity.this.setResult(Activity.RESULT_OK, data);
		ProvinceActivity.this.finish();
	}

	/**
	 * Handles the back key only. An open drawer is closed and the key consumed; otherwise the
	 * activity finishes.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		if(mRightSlidingLayer.isOpened()){
			mRightSlidingLayer.closeLayer(true);
			return true;
		}else{
			this.finish();
			return false;
		}
	}

    private void jumpBrand(final CityItem city, final Province province) {

    }

    /**
     * Returns a city with is_select set to the string "true"; unlike the other exits it neither
     * stores nor returns a provinceid.
     */
    private void jumpPromotion(CityItem city, Province province) {
        MobclickAgent.onEvent(this, "car-model-click");
        Intent intent = new Intent();
        String cityId = city.getCityID();
        PreferenceTool.put("cityid", cityId);
        PreferenceTool.put("cityname", city.getCityName());
        PreferenceTool.commit();
        intent.putExtra("is_select", "true");
        intent.putExtra("cityid", cityId);
        intent.putExtra("cityname", city.getCityName());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Fills the drawer with the given cities. A null or empty list leaves the drawer as the caller
     * cleared it and shows the data-exception toast.
     */
    public void refreshView(ArrayList<CityItem> contentList, final Province province) {
        if (contentList != null && contentList.size() > 0) {
            mCityAdatper = new CityAdapter(this,contentList);
            mCityListView.setAdapter(mCityAdatper);
            mCityAdatper.notifyDataSetChanged();
            mCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long arg3) {
                    CityItem item;
                    // When the list view hands out a wrapping adapter, position counts the
                    // wrapper's extra rows, so the item is read from the wrapper rather than from
                    // mCityAdatper.
                    if (parent.getAdapter() instanceof WrapperListAdapter) {
                        item = (CityItem) ((WrapperListAdapter) parent.getAdapter()).getItem(position);
                    } else {
                        item = mCityAdatper.getItem(position);
                    }
                    // Outside FROM_SELECT_CAR mode a city tap does nothing.
                    if (TextUtils.equals(mFrom, FROM_SELECT_CAR)) {
                        Intent intent = new Intent();
                        intent.putExtra("cityname", item.getCityName());
                        intent.putExtra("cityid", item.getCityID());
                        // provinceid here is the tapped province's full id, not cut the way the
                        // direct-selection paths cut it.
                        intent.putExtra("provinceid", mCurrentMasterId);
                        PreferenceTool.put("cityid", item.getCityID());
                        PreferenceTool.put("cityname", item.getCityName());
                        PreferenceTool.put("provinceid", mCurrentMasterId);
                        PreferenceTool.commit();
                        ProvinceActivity.this.setResult(Activity.RESULT_OK, intent);
                        ProvinceActivity.this.finish();
                    }
                }
            });
        } else {
            ToastUtil.showMessageShort(ToolBox.getString(R.string.dataexception));
        }
    }

    /**
     * Returns whatever the DAO gives for the id; refreshView treats null and empty the same.
     */
    private ArrayList<CityItem> getCity(String id) {
        ArrayList<CityItem> cityList = CityListDao.getInstance().query(id);
        return cityList;
    }

    /**
     * Ids of two characters or fewer come back unchanged, so "24" stays "24"; a null id throws.
     */
    private static String cutProvinceId(String id) {
        return id.length() > 2 ? id.substring(0, id.length() - 2) : id;
    }

    /**
     * Every finish, including those from jump, the back key and the result paths, applies the
     * slide-down close animation after the base call.
     */
    @Override
    public void finish() {
        super.finish();
        AnimUtil.overrideSlideDownCloseAnimation(this);
    }

    /**
     * Shows the touched letter in a centred toast and scrolls the province list to that letter's
     * section.
     */
    @Override
    public void onTouchingLetterChanged(String index) {
        // The toast and its view are created on the first touch and reused, so later touches
        // update the same toast.
        if (null == mLetter) {
            // 第一次： 初始化
            mTs = new Toast(mSelf);
            mLetter = (TextView) ToolBox.inflate(R.layout.component_overlay);
            mTs.setView(mLetter);
            mTs.setDuration(1000);
            mTs.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        }
        mLetter.setText(index);
        mTs.show();
        // ListView positions count header views, so the adapter's position is shifted by the
        // header count; e.g. a section starting at 12 with one header selects 13.
        int position = mProvinceAdapter.getPositionForIndex(index) + mProvinceListView.getHeaderViewsCount();
        if (position != -1) {
            mProvinceListView.setSelection(position);
        }
    }

}
