package com.drarono.partner;

import static com.drarono.partner.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drarono.partner.module.chat.ChatActivity;
import com.drarono.partner.module.contact.fragment.ContactlistFragment;
import com.drarono.partner.module.guide.GuideActivity;
import com.drarono.partner.module.login.LoginFragmentActivity;
import com.drarono.partner.module.order.fragment.OrderBaseTabFragment;
import com.drarono.partner.module.user.fragment.UserTabFragment;
import com.drarono.partner.service.ApplyAndNotifyService;
import com.drarono.partner.service.HxLoginService;
import com.drarono.partner.service.LocationService;
import com.drarono.partner.tool.preferencetool.UserPreferenceUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** The start: splash and new-feature guide, login as the seed user, the main screen and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void server() {
		startServer();
	}

	@Test
	public void firstLaunchShowsGuideThenLoginLeadsToMainScreen() {
		GuideActivity guide = launch(GuideActivity.class, null);
		pass(3500);
		assertNull("the guide waits for the user", shadowOf(guide).peekNextStartedActivity());
		assertEquals(View.VISIBLE, guide.findViewById(R.id.rel_new_feature).getVisibility());
		((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(1);
		View start = guide.findViewById(R.id.txt_start);
		assertEquals(View.VISIBLE, start.getVisibility());
		start.performClick();
		Activity login = next(guide);
		assertTrue(login instanceof LoginFragmentActivity);

		Activity main = login(login, SEED_PHONE, SEED_PASSWORD);
		assertTrue(main instanceof MainActivity);
		assertEquals("3", UserPreferenceUtils.getStep());
		assertEquals("王磊", UserPreferenceUtils.getUserNickName());

		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Set<String> services = new HashSet<String>();
		for (Intent i; (i = app.getNextStartedService()) != null; ) {
			services.add(i.getComponent().getClassName());
		}
		assertTrue(services.contains(HxLoginService.class.getName()));
		assertTrue(services.contains(LocationService.class.getName()));
		assertTrue(services.contains(ApplyAndNotifyService.class.getName()));

		FragmentActivity fa = (FragmentActivity) main;
		assertTrue(fragment(fa, OrderBaseTabFragment.class).isVisible());
		tab(main, R.id.tab_contact);
		assertTrue(fragment(fa, ContactlistFragment.class).isVisible());
		assertFalse(fragment(fa, OrderBaseTabFragment.class).isVisible());
		tab(main, R.id.tab_mine);
		assertTrue(fragment(fa, UserTabFragment.class).isVisible());
		tab(main, R.id.tab_conversation);
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_conversation).getVisibility());
		assertFalse(fragment(fa, UserTabFragment.class).isVisible());
	}

	/** Chat login (HxLoginService) and a message from a peer refresh the conversations tab, its badge and open the chat. */
	@Test
	public void conversationsFollowChatMessages() throws Exception {
		Activity main = login(SEED_PHONE, SEED_PASSWORD);
		Robolectric.buildService(HxLoginService.class).create();
		waitUntil(UserPreferenceUtils::getHxIsLogin);
		send("sl10002", "sl10001", "你好", "{\"nick_name\":\"李娜\",\"brand_name\":\"宝马\",\"sender_identity\":1}");

		tab(main, R.id.tab_conversation);
		ListView list = (ListView) main.findViewById(R.id.lv_conversation);
		waitUntil(() -> list.getAdapter().getCount() == 1);
		TextView badge = (TextView) main.findViewById(R.id.tv_conversation_badge);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("1", badge.getText().toString());

		list.performItemClick(null, 0, 0);
		Intent chat = shadowOf(main).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("sl10002", chat.getStringExtra("userId"));
		assertEquals("李娜(宝马)", chat.getStringExtra("titletext"));
	}

	/** A chat login that fails, here while the server is away, is tried again after a pause, not at once. */
	@Test
	public void failedChatLoginIsRetriedAfterAPause() throws Exception {
		login(SEED_PHONE, SEED_PASSWORD);
		startServer().stop();
		Robolectric.buildService(HxLoginService.class).create();
		Thread.sleep(500);
		startServer();
		Thread.sleep(500);
		assertFalse(UserPreferenceUtils.getHxIsLogin());
		pass(30 * 1000);
		waitUntil(UserPreferenceUtils::getHxIsLogin);
	}

	private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** Another account sends a text message through the stand-in server's chat relay. */
	private static void send(String from, String to, String body, String attrs) throws Exception {
		String base = RuntimeEnvironment.getApplication().getString(R.string.server_url);
		HttpURLConnection c = (HttpURLConnection) new URL(base + "chat/send").openConnection();
		c.setDoOutput(true);
		String form = "from=" + from + "&to=" + to + "&type=txt&body=" + java.net.URLEncoder.encode(body, "UTF-8")
				+ "&attrs=" + java.net.URLEncoder.encode(attrs, "UTF-8");
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes("UTF-8"));
		}
		assertEquals(200, c.getResponseCode());
	}
}
