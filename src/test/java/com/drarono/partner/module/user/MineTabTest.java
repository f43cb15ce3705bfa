package com.drarono.partner.module.user;

import static com.drarono.partner.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drarono.partner.R;
import com.drarono.partner.module.order.OrderDetailActivity;
import com.drarono.partner.module.order.OrderQuoteActivity;
import com.drarono.partner.tool.preferencetool.UserPreferenceUtils;
import com.drarono.partner.widget.pull.EndLoadListView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The mine tab of the main screen: account summary, unread system messages and the message list. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

	/** One test adds messages: each test starts from and leaves the seed. */
	@Before
	@After
	public void seedServer() throws InterruptedException {
		reseed();
	}

	@Test
	public void summaryBadgeAndMessagesByType() {
		Activity main = tab(login(SEED_PHONE, SEED_PASSWORD), R.id.tab_mine);
		GridView grid = (GridView) main.findViewById(R.id.userGridView);
		waitUntil(() -> grid.getChildCount() == 6);
		TextView badge = (TextView) grid.getChildAt(0).findViewById(R.id.user_message_count_txt);
		waitUntil(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("4", badge.getText().toString());
		assertEquals("￥300", text(main, R.id.User_tab_mywallet_money));
		assertEquals("WL1001", text(main, R.id.User_tab_myyqm));
		assertEquals("王磊", text(main, R.id.tv_user_name));
		assertEquals("[已认证]", text(main, R.id.User_tab_myStauts));
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_mine_badge).getVisibility());
		main.findViewById(R.id.login_all_rl).performClick();
		assertEquals(UserInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		grid.performItemClick(grid.getChildAt(0), 0, 0);
		pass(0);
		assertEquals(View.GONE, badge.getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.tv_mine_badge).getVisibility());
		Activity messages = next(main);
		ListView lv = list(messages, R.id.lv_push_information_list);
		waitUntil(() -> rows(messages, R.id.lv_push_information_list) == 4);
		assertEquals("客户张伟询价奥迪A4L，请尽快报价", column(messages, R.id.lv_push_information_list, 0, R.id.tv_information));
		Class<?>[] opens = {OrderQuoteActivity.class, OrderDetailActivity.class, UserExchangeActivity.class};
		for (int i = 0; i < opens.length; i++) {
			lv.performItemClick(null, i, i);
			assertEquals(opens[i].getName(), shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
		}
		lv.performItemClick(null, 3, 3);
		assertTrue(messages.isFinishing());
	}

	@Test
	public void messagesLoadTheNextPageAtTheEndAndAPullDownReloadsTheFirst() throws Exception {
		Activity main = tab(login(SEED_PHONE, SEED_PASSWORD), R.id.tab_mine);
		for (int i = 0; i < 17; i++) {
			post("customer/invite_arrive", "uid=50001&style_id=1101&shop_date=2030-01-01&sessionid=" + UserPreferenceUtils.getSessionId());
		}
		GridView grid = (GridView) main.findViewById(R.id.userGridView);
		waitUntil(() -> grid.getChildCount() == 6);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Activity messages = next(main);
		waitUntil(() -> rows(messages, R.id.lv_push_information_list) == 20);
		((EndLoadListView) messages.findViewById(R.id.lv_push_information_list)).onLastItemVisible();
		waitUntil(() -> rows(messages, R.id.lv_push_information_list) == 21);
		assertEquals("您的身份认证已通过审核", column(messages, R.id.lv_push_information_list, 20, R.id.tv_information));

		post("customer/invite_arrive", "uid=50001&style_id=1101&shop_date=2030-02-02&sessionid=" + UserPreferenceUtils.getSessionId());
		((EndLoadListView) messages.findViewById(R.id.lv_push_information_list)).autoRefresh();
		waitUntil(() -> rows(messages, R.id.lv_push_information_list) == 20);
		assertTrue(column(messages, R.id.lv_push_information_list, 0, R.id.tv_information).contains("02月02日"));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void toast(String text) {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static ListView list(Activity a, int id) {
		return ((EndLoadListView) a.findViewById(id)).getRefreshableView();
	}

	/** The rows of a list screen, without the list's footers. */
	static int rows(Activity a, int id) {
		return ((HeaderViewListAdapter) list(a, id).getAdapter()).getWrappedAdapter().getCount();
	}

	/** The text of one view in row r of a list screen, as the list draws it. */
	static String column(Activity a, int listId, int r, int id) {
		ListView lv = list(a, listId);
		return ((TextView) lv.getAdapter().getView(r, null, lv).findViewById(id)).getText().toString();
	}

	private static void post(String path, String form) throws Exception {
		String base = RuntimeEnvironment.getApplication().getString(R.string.server_url);
		HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes("UTF-8"));
		}
		assertEquals(200, c.getResponseCode());
	}
}
