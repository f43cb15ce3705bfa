package com.drarono.partner.module.register;

import static com.drarono.partner.AppTestSupport.*;
import static com.drarono.partner.module.register.ListTaps.tap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.drarono.partner.R;
import com.drarono.partner.asyncontroller.CityListController;
import com.drarono.partner.db.dao.CityListDao;
import com.drarono.partner.model.CityParse.CityItem;
import com.drarono.partner.model.Province;
import com.drarono.partner.module.user.UserInfoActivity;
import com.drarono.partner.tool.preferencetool.PreferenceTool;
import com.drarono.partner.widget.PinnedHeaderListView2;
import com.drarono.partner.widget.pull.PullToRefreshListViewNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Pick a city from the profile: a province opens its stored cities, a municipality is picked at once. */
@RunWith(RobolectricTestRunner.class)
public class ProvinceActivityTest {

	@Test
	public void provinceCityAndMunicipalityAreStoredAndReturned() {
		startServer();
		CityListController.getCityList(true);
		waitUntil(() -> CityListDao.getInstance().query("5").size() > 0);
		UserInfoActivity info = launch(UserInfoActivity.class, null);
		TextView city = (TextView) info.findViewById(R.id.tv_city);

		city.performClick();
		ProvinceActivity p = (ProvinceActivity) next(info);
		PinnedHeaderListView2 provinces = (PinnedHeaderListView2) p.findViewById(R.id.proviceLstView);
		tap(provinces, o -> o instanceof Province && "广东".equals(((Province) o).getProvinceName()));
		ListView cities = ((PullToRefreshListViewNew) p.findViewById(R.id.my_list)).getRefreshableView();
		tap(cities, o -> o instanceof CityItem && "深圳".equals(((CityItem) o).getCityName()));
		assertTrue(p.isFinishing());
		Intent result = shadowOf(p).getResultIntent();
		assertEquals("502", result.getStringExtra("cityid"));
		assertEquals("5", result.getStringExtra("provinceid"));
		assertEquals("502", PreferenceTool.get("cityid"));
		shadowOf(info).receiveResult(p.getIntent(), shadowOf(p).getResultCode(), result);
		assertEquals("深圳", city.getText().toString());

		city.performClick();
		ProvinceActivity again = (ProvinceActivity) next(info);
		waitUntil(() -> again.findViewById(R.id.province_loc1) != null);
		again.findViewById(R.id.province_loc1).performClick();
		assertEquals("2601", shadowOf(again).getResultIntent().getStringExtra("cityid"));
		assertEquals("天津", PreferenceTool.get("cityname"));
	}

	/** 定位到的城市排在最前，它的 id 里没有 01（深圳 502）：点它带回城市和省份 */
	@Test
	public void locatedCityIsReturnedWithItsProvince() {
		startServer();
		UserInfoActivity info = launch(UserInfoActivity.class, null);
		info.findViewById(R.id.tv_city).performClick();
		ProvinceActivity p = (ProvinceActivity) next(info);
		PinnedHeaderListView2 provinces = (PinnedHeaderListView2) p.findViewById(R.id.proviceLstView);
		waitUntil(() -> provinces.getCount() > 2);
		pass(100);
		p.onLocationSuccess(114.06, 22.54, "深圳市", "");
		tap(provinces, o -> o instanceof Province && "深圳".equals(((Province) o).getProvinceName()));
		assertTrue(p.isFinishing());
		assertEquals("502", shadowOf(p).getResultIntent().getStringExtra("cityid"));
		assertEquals("5", shadowOf(p).getResultIntent().getStringExtra("provinceid"));
	}
}
