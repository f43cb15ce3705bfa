package com.drarono.partner.module.register;

import static com.drarono.partner.AppTestSupport.*;
import static com.drarono.partner.module.register.ListTaps.tap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.drarono.partner.R;
import com.drarono.partner.db.model.BrandModel;
import com.drarono.partner.db.model.DealerModel;
import com.drarono.partner.db.model.SerialModel;
import com.drarono.partner.module.user.UserInfoActivity;
import com.drarono.partner.widget.pull.EndLoadListView;
import com.drarono.partner.widget.pull.PullToRefreshListViewNew;
import com.drarono.partner.widget.pull.PullToRefreshPinnedHeaderListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the mine tab's profile: a master, its serial in the drawer, a dealer of the city; the dealer comes back. */
@RunWith(RobolectricTestRunner.class)
public class SelectCarActivityTest {

	@Test
	public void masterSerialAndDealerReturnToProfile() {
		Activity main = tab(login(SEED_PHONE, SEED_PASSWORD), R.id.tab_mine);
		main.findViewById(R.id.login_all_rl).performClick();
		UserInfoActivity info = (UserInfoActivity) next(main);
		assertEquals("北京", ((TextView) info.findViewById(R.id.tv_city)).getText().toString());
		assertEquals("奥迪 一汽-大众奥迪", ((TextView) info.findViewById(R.id.tv_brand)).getText().toString());
		assertEquals("北京中汽南方奥迪4S店", ((TextView) info.findViewById(R.id.tv_dealer)).getText().toString());

		info.findViewById(R.id.tv_dealer).performClick();
		SelectCarActivity car = (SelectCarActivity) next(info);
		ListView masters = ((PullToRefreshPinnedHeaderListView) car.findViewById(R.id.pull_to_refresh_listview_cartypelist)).getRefreshableView();
		tap(masters, o -> o instanceof BrandModel && "大众".equals(((BrandModel) o).getMaster_name()));
		ListView serials = ((PullToRefreshListViewNew) car.findViewById(R.id.my_list)).getRefreshableView();
		tap(serials, o -> o instanceof SerialModel && "上汽大众".equals(((SerialModel) o).getBrand_name()));

		FourSShopActivity shop = (FourSShopActivity) next(car);
		ListView dealers = ((EndLoadListView) shop.findViewById(R.id.lv_fours_shop_list)).getRefreshableView();
		tap(dealers, o -> o instanceof DealerModel && "北京庞大兴业大众4S店".equals(((DealerModel) o).getDealer_name()));
		assertTrue(shop.isFinishing());
		shadowOf(car).receiveResult(shop.getIntent(), shadowOf(shop).getResultCode(), shadowOf(shop).getResultIntent());
		assertTrue(car.isFinishing());
		shadowOf(info).receiveResult(car.getIntent(), shadowOf(car).getResultCode(), shadowOf(car).getResultIntent());
		assertEquals("大众 上汽大众", ((TextView) info.findViewById(R.id.tv_brand)).getText().toString());
		assertEquals("北京庞大兴业大众4S店", ((TextView) info.findViewById(R.id.tv_dealer)).getText().toString());
	}
}
