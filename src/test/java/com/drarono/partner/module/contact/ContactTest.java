package com.drarono.partner.module.contact;

import static com.drarono.partner.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drarono.partner.DraroNoPartnerApplication;
import com.drarono.partner.R;
import com.drarono.partner.db.dao.PeerDetailDao;
import com.drarono.partner.model.NearByPeerModel;
import com.drarono.partner.module.chat.ChatActivity;
import com.drarono.partner.module.contact.fragment.ContactlistFragment;
import com.drarono.partner.service.HxLoginService;
import com.drarono.partner.service.LocationService;
import com.drarono.partner.tool.EasyLocationUtil;
import com.drarono.partner.tool.preferencetool.UserPreferenceUtils;
import com.baidu.location.BDLocation;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The contacts tab and the screens it opens, from the main screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ContactTest {

	private static final String WANG = "13800000001", LI = "13800000002", ZHAO = "13800000003";

	/** These tests change friendships, requests and places: each starts from and leaves the seed. */
	@Before
	@After
	public void seedServer() {
		reseed();
	}

	@Test
	public void friendListInLetterSectionsWithRequestCount() {
		View tab = contacts(login(WANG, SEED_PASSWORD)).getView();
		ListView lv = list(tab, R.id.lv_contact_list);
		waitUntil(() -> column(lv, R.id.tv_user_name).contains("赵敏"));
		assertEquals("一汽-大众", text(row(lv, position(lv, "赵敏")), R.id.tv_brand));
		assertEquals(Arrays.asList("Z"), column(lv, R.id.header_text));
		View header = row(lv, 0);
		waitUntil(() -> "1".equals(text(header, R.id.tv_shen_qing_yu_tong_count)));

		View letters = tab.findViewById(R.id.letter_list);
		assertEquals(View.VISIBLE, letters.getVisibility());
		waitUntil(() -> letters.getHeight() > 0);
		letters.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, letters.getHeight() - 1, 0));
		assertEquals("Z", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
	}

	@Test
	public void deleteFriendOnServerAndInChat() throws Exception {
		Activity main = login(WANG, SEED_PASSWORD);
		chatLogin(main);
		EMChatManager.getInstance().acceptInvitation("sl10003");
		View tab = contacts(main).getView();
		ListView lv = list(tab, R.id.lv_contact_list);
		waitUntil(() -> column(lv, R.id.tv_user_name).contains("赵敏"));
		int p = position(lv, "赵敏");
		lv.getOnItemLongClickListener().onItemLongClick(lv, row(lv, p), p, p);
		withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除").performClick();
		waitUntil(() -> "已删除好友".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(column(lv, R.id.tv_user_name).contains("赵敏"));
		waitUntil(() -> !chatContacts().contains("sl10003"));

		pullDown(tab, R.id.lv_contact_list);
		assertFalse(column(lv, R.id.tv_user_name).contains("赵敏"));
	}

	@Test
	public void searchOwnFriendsByNameOrMake() {
		Activity main = login(WANG, SEED_PASSWORD);
		View tab = contacts(main).getView();
		ListView friends = list(tab, R.id.lv_contact_list);
		waitUntil(() -> column(friends, R.id.tv_user_name).contains("赵敏"));
		row(friends, 0).findViewById(R.id.search_bar_view).performClick();
		Activity search = next(main);
		EditText box = (EditText) search.findViewById(R.id.et_query);
		View button = search.findViewById(R.id.search_clear);
		ListView lv = list(search.getWindow().getDecorView(), R.id.lv_search_friend_list);
		assertFalse(button.isEnabled());
		for (String key : Arrays.asList("赵", "大众")) {
			box.setText(key);
			button.performClick();
			assertEquals(Arrays.asList("赵敏"), column(lv, R.id.tv_user_name));
		}
		box.setText("奥迪");
		button.performClick();
		assertEquals(0, size(lv));
		assertEquals("未查找到相关结果", text(search.getWindow().getDecorView(), R.id.empty_txt));
		box.setText("");
		assertFalse(button.isEnabled());
	}

	/** 李娜 finds 赵敏 and asks; 赵敏 sees the request, accepts it, and they are friends on the server and in chat. */
	@Test
	public void requestAndAcceptanceMakeFriends() throws Exception {
		Activity main = login(LI, SEED_PASSWORD);
		View tab = contacts(main).getView();
		tab.findViewById(R.id.right_img_btn1).performClick();
		Activity add = next(main);
		add.findViewById(R.id.rl_find_friend).performClick();
		Activity find = next(add);
		View button = find.findViewById(R.id.search_clear);
		assertFalse(button.isEnabled());
		((EditText) find.findViewById(R.id.et_query)).setText("赵敏");
		button.performClick();
		ListView found = list(find.getWindow().getDecorView(), R.id.lv_search_friend_list);
		waitUntil(() -> size(found) > 0);
		View zhao = row(found, position(found, "赵敏"));
		assertEquals("添加", text(zhao, R.id.tv_add));
		zhao.findViewById(R.id.tv_add).performClick();
		waitUntil(() -> !"添加".equals(text(row(found, position(found, "赵敏")), R.id.tv_add)));

		Activity zhaoMain = login(ZHAO, SEED_PASSWORD);
		chatLogin(zhaoMain);
		View zhaoTab = contacts(zhaoMain).getView();
		ListView friends = list(zhaoTab, R.id.lv_contact_list);
		View header = row(friends, 0);
		waitUntil(() -> "1".equals(text(header, R.id.tv_shen_qing_yu_tong_count)));
		View badge = zhaoMain.findViewById(R.id.tv_contact_badge);
		assertEquals("the tab learns the stored count", "1", text(zhaoMain.getWindow().getDecorView(), R.id.tv_contact_badge));
		UMessage push = new UMessage();
		push.extra.put("push_type", "1");
		assertTrue(PushAgent.getInstance(zhaoMain).deliver(push));
		waitUntil(() -> badge.getVisibility() == View.VISIBLE);
		header.findViewById(R.id.rl_apply_notify).performClick();
		Activity apply = next(zhaoMain);
		waitUntil(() -> badge.getVisibility() != View.VISIBLE);
		ListView lv = list(apply.getWindow().getDecorView(), R.id.lv_push_information_list);
		waitUntil(() -> size(lv) > 0);
		View li = row(lv, position(lv, "李娜"));
		assertEquals("接受", text(li, R.id.tv_add));
		li.findViewById(R.id.tv_add).performClick();
		waitUntil(() -> "已添加".equals(text(row(lv, position(lv, "李娜")), R.id.tv_add)));
		waitUntil(() -> chatContacts().contains("sl10002"));

		pullDown(zhaoTab, R.id.lv_contact_list);
		assertTrue(column(friends, R.id.tv_user_name).contains("李娜"));
	}

	@Test
	public void nearbyPeersByDistanceAddAndLocationFailure() {
		Activity near = nearby(login(WANG, SEED_PASSWORD));
		ListView lv = list(near.getWindow().getDecorView(), R.id.lv_neary_peer_list);
		long last = 0;
		for (int i = 0; i < size(lv); i++) {
			long d = Long.parseLong(((NearByPeerModel) lv.getItemAtPosition(i)).getDistance());
			assertTrue(d >= last);
			last = d;
		}
		assertEquals("接受", text(row(lv, position(lv, "陈静")), R.id.tv_add));
		assertEquals("已添加", text(row(lv, position(lv, "赵敏")), R.id.tv_add));
		row(lv, position(lv, "李娜")).findViewById(R.id.tv_add).performClick();
		waitUntil(() -> "等待验证".equals(text(row(lv, position(lv, "李娜")), R.id.tv_add)));

		BDLocation failed = new BDLocation(); // a fix that failed carries its error type and no place
		failed.setLocType(167);
		EasyLocationUtil.getInstance(DraroNoPartnerApplication.getInstance()).onReceiveLocation(failed);
		assertEquals("定位失败，点击屏幕重试", text(lv.getEmptyView(), R.id.neterror_txt_top));
		EasyLocationUtil.getInstance(DraroNoPartnerApplication.getInstance()).onReceiveLocation(null);
		assertEquals("定位失败，点击屏幕重试", text(lv.getEmptyView(), R.id.neterror_txt_top));

		ConnectivityManager cm = (ConnectivityManager) near.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		pullDown(near.getWindow().getDecorView(), R.id.lv_neary_peer_list); // the pull-down ends without a network too
	}

	/** A pull-down shows page 1 afresh: 陈静's request, accepted meanwhile, shows as a friend. */
	@Test
	public void nearbyPullDownReplacesRows() {
		Activity main = login(WANG, SEED_PASSWORD);
		Activity near = nearby(main);
		ListView lv = list(near.getWindow().getDecorView(), R.id.lv_neary_peer_list);
		int count = size(lv);
		assertEquals("接受", text(row(lv, position(lv, "陈静")), R.id.tv_add));

		row(list(contactsView(main), R.id.lv_contact_list), 0).findViewById(R.id.rl_apply_notify).performClick();
		ListView requests = list(next(main).getWindow().getDecorView(), R.id.lv_push_information_list);
		waitUntil(() -> size(requests) > 0);
		row(requests, position(requests, "陈静")).findViewById(R.id.tv_add).performClick();
		waitUntil(() -> "已添加".equals(text(row(requests, position(requests, "陈静")), R.id.tv_add)));

		pullDown(near.getWindow().getDecorView(), R.id.lv_neary_peer_list);
		assertEquals("已添加", text(row(lv, position(lv, "陈静")), R.id.tv_add));
		assertEquals(count, size(lv));
	}

	@Test
	public void addFriendScreenInvitesContactsAndLeadsToFind() {
		Activity main = login(WANG, SEED_PASSWORD);
		contactsView(main).findViewById(R.id.right_img_btn1).performClick();
		Activity add = next(main);
		ListView lv = list(add.getWindow().getDecorView(), R.id.lv_invite_friend_list);
		waitUntil(() -> size(lv) == 3);
		assertEquals(Arrays.asList("邀请", "已邀请", "邀请"), column(lv, R.id.tv_invite));
		row(lv, 0).findViewById(R.id.tv_invite).performClick();
		waitUntil(() -> "已邀请".equals(text(row(lv, 0), R.id.tv_invite)));

		contactsView(main).findViewById(R.id.right_img_btn1).performClick();
		ListView again = list(next(main).getWindow().getDecorView(), R.id.lv_invite_friend_list);
		waitUntil(() -> size(again) == 3);
		assertEquals(Arrays.asList("已邀请", "已邀请", "邀请"), column(again, R.id.tv_invite));

		add.findViewById(R.id.rl_find_friend).performClick();
		assertEquals(FindFriendActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void peerDetailOfFriendIsStoredAndOpensChat() {
		Activity main = login(WANG, SEED_PASSWORD);
		chatLogin(main);
		ListView lv = list(contactsView(main), R.id.lv_contact_list);
		waitUntil(() -> column(lv, R.id.tv_user_name).contains("赵敏"));
		int p = position(lv, "赵敏");
		lv.performItemClick(row(lv, p), p, p);
		Activity detail = next(main);
		waitUntil(() -> "赵敏".equals(text(detail.getWindow().getDecorView(), R.id.tv_user_name)));
		assertEquals("北京庞大兴业大众4S店", text(detail.getWindow().getDecorView(), R.id.tv_fours_shop_name));
		assertEquals("一汽-大众", text(detail.getWindow().getDecorView(), R.id.tv_car_brand));
		assertEquals("赵敏", PeerDetailDao.getInstance().queryByHxId("sl10003").getName());
		detail.findViewById(R.id.tv_submit).performClick();
		Intent chat = shadowOf(detail).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("sl10003", chat.getStringExtra("userId"));
	}

	/** Adding from the detail page reports back, and the nearby row that opened it changes. */
	@Test
	public void peerDetailAddUpdatesTheListThatOpenedIt() {
		Activity near = nearby(login(WANG, SEED_PASSWORD));
		ListView lv = list(near.getWindow().getDecorView(), R.id.lv_neary_peer_list);
		int p = position(lv, "李娜");
		lv.performItemClick(row(lv, p), p, p);
		Activity detail = next(near);
		waitUntil(() -> "添加到通讯录".equals(text(detail.getWindow().getDecorView(), R.id.tv_submit)));
		detail.findViewById(R.id.tv_submit).performClick();
		waitUntil(() -> "好友申请已发送，等待对方验证".equals(ShadowToast.getTextOfLatestToast()));
		detail.findViewById(R.id.left_img_btn).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		shadowOf(near).receiveResult(detail.getIntent(), Activity.RESULT_OK, shadowOf(detail).getResultIntent());
		assertEquals("等待验证", text(row(lv, p), R.id.tv_add));
	}

	/** The location service's timed fix is uploaded, also after 附近的同行 took the shared listener; 王磊's nearby list then places 李娜 there. */
	@Test
	public void locationUploadPlacesUserInOthersNearbyList() {
		Activity main = login(LI, SEED_PASSWORD);
		ServiceController<LocationService> service = createService(main, LocationService.class);
		nearby(main);
		service.startCommand(0, 1);
		waitUntil(() -> UserPreferenceUtils.getLat() != null && !UserPreferenceUtils.getLat().isEmpty());
		service.destroy();

		ListView lv = list(nearby(login(WANG, SEED_PASSWORD)).getWindow().getDecorView(), R.id.lv_neary_peer_list);
		assertEquals("李娜", text(row(lv, 0), R.id.tv_user_name));
		assertEquals("0m", text(row(lv, 0), R.id.tv_distance));
	}

	// ---- helpers

	private static ContactlistFragment contacts(Activity main) {
		tab(main, R.id.tab_contact);
		for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
			if (f instanceof ContactlistFragment) {
				return (ContactlistFragment) f;
			}
		}
		throw new AssertionError("no contacts tab");
	}

	private static View contactsView(Activity main) {
		return contacts(main).getView();
	}

	private static Activity nearby(Activity main) {
		row(list(contactsView(main), R.id.lv_contact_list), 0).findViewById(R.id.rl_nearby_peer).performClick();
		Activity near = next(main);
		ListView lv = list(near.getWindow().getDecorView(), R.id.lv_neary_peer_list);
		waitUntil(() -> size(lv) == 4);
		return near;
	}

	private static void pullDown(View root, int id) {
		PullToRefreshBase<?> ptr = (PullToRefreshBase<?>) root.findViewById(id);
		ptr.setRefreshing();
		waitUntil(() -> !ptr.isRefreshing());
	}

	private static <T extends Service> ServiceController<T> createService(Activity main, Class<T> type) {
		Intent intent;
		do {
			intent = shadowOf(main).getNextStartedService();
		} while (!type.getName().equals(intent.getComponent().getClassName()));
		return Robolectric.buildService(type, intent).create();
	}

	private static void chatLogin(Activity main) {
		createService(main, HxLoginService.class);
		waitUntil(UserPreferenceUtils::getHxIsLogin);
	}

	private static List<String> chatContacts() {
		try {
			return EMContactManager.getInstance().getContactUserNames();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static ListView list(View root, int id) {
		return (ListView) ((PullToRefreshBase<?>) root.findViewById(id)).getRefreshableView();
	}

	/** The rows of data, without the list's header and footer views. */
	private static int size(ListView lv) {
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	private static View row(ListView lv, int position) {
		return lv.getAdapter().getView(position, null, lv);
	}

	private static String text(View root, int id) {
		TextView t = (TextView) root.findViewById(id);
		return t == null ? null : t.getText().toString();
	}

	private static List<String> column(ListView lv, int id) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			String s = text(row(lv, i), id);
			if (s != null && !s.isEmpty()) {
				out.add(s);
			}
		}
		return out;
	}

	private static int position(ListView lv, String name) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (name.equals(text(row(lv, i), R.id.tv_user_name))) {
				return i;
			}
		}
		throw new AssertionError("no row " + name);
	}

	private static View withText(View v, String s) {
		if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View hit = withText(((ViewGroup) v).getChildAt(i), s);
				if (hit != null) {
					return hit;
				}
			}
		}
		return null;
	}
}
