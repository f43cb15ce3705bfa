package com.drarono.partner.module.order;

import static com.drarono.partner.AppTestSupport.*;
import static com.drarono.partner.module.order.fragment.OrderBaseTabFragment.TAB_SELECT_BY_ENQUIRY;
import static com.drarono.partner.module.order.fragment.OrderBaseTabFragment.TAB_SELECT_BY_ORDER;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drarono.partner.R;
import com.drarono.partner.db.DBHandler;
import com.drarono.partner.db.dao.EnquiryListDao;
import com.drarono.partner.db.dao.ForumListDao;
import com.drarono.partner.model.EnquiryList;
import com.drarono.partner.model.ForumList;
import com.drarono.partner.module.order.fragment.OrderBaseTabFragment;
import com.drarono.partner.tool.preferencetool.UserPreferenceUtils;
import com.drarono.partner.widget.pull.EndLoadListView;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** 订单 Tab：询单、报价、订单、呼叫、订单详情、历史订单、推送 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class OrdersTest {
	private static final long DAY = 86400000L;

	@Before
	public void freshState() throws Exception {
		reseed(); // 每个测试从种子数据开始
		DBHandler.dbHandler = null; // 每个测试有新的应用目录
	}

	/** 标题栏两个 Tab 切换询单和订单，选中的列表重新加载 */
	@Test
	public void titleTabsSwitchListsAndReloadThem() {
		OrderBaseTabFragment base = orders(login(SEED_PHONE, SEED_PASSWORD));
		ListView enquiries = list(base, TAB_SELECT_BY_ENQUIRY);
		waitUntil(() -> shown(enquiries, "张伟") != null);
		assertEquals(View.VISIBLE, shown(enquiries, "张伟").findViewById(R.id.enquiry_new_img).getVisibility());
		click(base, R.id.title_tab_right);
		assertTrue(child(base, TAB_SELECT_BY_ORDER).isVisible());
		assertTrue(child(base, TAB_SELECT_BY_ENQUIRY).isHidden());
		ListView orders = list(base, TAB_SELECT_BY_ORDER);
		waitUntil(() -> "已呼叫0次".equals(text(shown(orders, "张伟"), R.id.order_visted_call_number)));

		server("order/read", "ask_id=1"); // 别处读过询单 1、呼叫过订单 1
		server("order/call", "ordersn=DD201500001");
		click(base, R.id.title_tab_left);
		assertTrue(child(base, TAB_SELECT_BY_ENQUIRY).isVisible());
		waitUntil(() -> shown(enquiries, "张伟").findViewById(R.id.enquiry_new_img).getVisibility() == View.GONE);
		click(base, R.id.title_tab_right);
		waitUntil(() -> "已呼叫1次".equals(text(shown(orders, "张伟"), R.id.order_visted_call_number)));
	}

	/** 先显示本地存的询单，再显示服务端的；未读的标出，未读数是订单 Tab 的角标 */
	@Test
	public void enquiriesShowCacheThenServerRowsAndUnreadBadge() {
		EnquiryListDao.getInstance().insert(JSON.parseArray("[{ask_id:'9',username:'陈晨',model_name:'宝马X5',style_name:'xDrive35i',"
				+ "buy_time:'3个月内',create_date:'2015-01-02 10:00:00',is_read:'2',is_quote:'1'}]", EnquiryList.class));
		Activity main = login(SEED_PHONE, SEED_PASSWORD);
		ListView enquiries = list(orders(main), TAB_SELECT_BY_ENQUIRY);
		pass(20);
		assertNotNull(shown(enquiries, "陈晨"));
		waitUntil(() -> shown(enquiries, "刘芳") != null);
		View row = shown(enquiries, "刘芳");
		assertEquals("奥迪Q5 2015款 40 TFSI 技术型", text(row, R.id.enquiry_car_type));
		assertEquals("一个月内购车", text(row, R.id.enquiry_buy_time));
		assertEquals(View.VISIBLE, row.findViewById(R.id.enquiry_new_img).getVisibility());
		View quoted = shown(enquiries, "杨洋");
		assertEquals(View.GONE, quoted.findViewById(R.id.enquiry_new_img).getVisibility());
		assertEquals(View.VISIBLE, quoted.findViewById(R.id.enquiry_offered).getVisibility());
		assertEquals(View.GONE, shown(enquiries, "陈晨").findViewById(R.id.enquiry_new_img).getVisibility());
		TextView badge = (TextView) main.findViewById(R.id.tv_order_badge);
		waitUntil(() -> "2".equals(badge.getText().toString()));
		assertEquals(View.VISIBLE, badge.getVisibility());
	}

	/** 没有询单时说暂无订单，断网又没有缓存时说网络不给力 */
	@Test
	public void enquiryListTellsEmptyAndOffline() {
		ListView enquiries = list(orders(login("13800000003", SEED_PASSWORD)), TAB_SELECT_BY_ENQUIRY);
		waitUntil(() -> "暂无订单".equals(emptyText(enquiries)));
		startServer().stop();
		pullDown(enquiries);
		waitUntil(() -> "网络不给力".equals(emptyText(enquiries)));
	}

	/** 点开未读询单：本地和服务端都标为已读，角标减一，打开报价页 */
	@Test
	public void openingAnEnquiryMarksItReadAndOpensItsQuote() {
		Activity main = login(SEED_PHONE, SEED_PASSWORD);
		ListView enquiries = list(orders(main), TAB_SELECT_BY_ENQUIRY);
		TextView badge = (TextView) main.findViewById(R.id.tv_order_badge);
		waitUntil(() -> "2".equals(badge.getText().toString()) && shown(enquiries, "张伟") != null);
		tap(enquiries, "张伟");
		assertEquals("1", badge.getText().toString());
		Activity quote = next(main);
		assertEquals("1", quote.getIntent().getStringExtra(OrderQuoteActivity.ASK_ID));
		waitUntil(() -> shown(enquiries, "张伟").findViewById(R.id.enquiry_new_img).getVisibility() == View.GONE);
		waitUntil(() -> "2".equals(row("order/askprice", "ask_id", "1").getString("is_read")));
	}

	/** 报价页显示询价详情；价格为空不能提交；提交后询单为已报价，再打开只读 */
	@Test
	public void quotingAPriceMarksTheEnquiryQuoted() {
		Activity main = login(SEED_PHONE, SEED_PASSWORD);
		ListView enquiries = list(orders(main), TAB_SELECT_BY_ENQUIRY);
		waitUntil(() -> shown(enquiries, "张伟") != null);
		tap(enquiries, "张伟");
		Activity quote = next(main);
		waitUntil(() -> "张伟".equals(text(quote, R.id.loan_name)));
		assertEquals("奥迪A4L", text(quote, R.id.quote_car_name));
		assertEquals("2015款 35 TFSI 自动标准型", text(quote, R.id.quote_car_type));
		assertEquals("厂商指导价：29.98万", text(quote, R.id.quote_car_money));
		assertEquals("139*****222", text(quote, R.id.quote_info_phone));
		assertEquals("7天内", text(quote, R.id.loan_info_time));
		assertEquals("冰川白 黑色 北京 全款", text(quote, R.id.quote_info_out_color) + " " + text(quote, R.id.quote_info_in_color)
				+ " " + text(quote, R.id.quote_info_city) + " " + text(quote, R.id.quote_info_type));
		assertTrue(text(quote, R.id.quote_ask_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		TextView submit = (TextView) quote.findViewById(R.id.tv_call_customer);
		assertFalse(submit.isEnabled());
		((EditText) quote.findViewById(R.id.quote_give_price)).setText("27.8");
		assertTrue(submit.isEnabled());
		((EditText) quote.findViewById(R.id.quote_give_remark)).setText("含首年保险");
		submit.performClick();
		waitUntil(() -> quote.isFinishing() && "报价提交成功！".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject ask = row("order/askprice", "ask_id", "1");
		assertEquals("2", ask.getString("is_quote"));
		assertEquals("2", EnquiryListDao.getInstance().queryByid("1").getIs_quote());

		back(main);
		waitUntil(() -> shown(enquiries, "张伟").findViewById(R.id.enquiry_offered).getVisibility() == View.VISIBLE);
		tap(enquiries, "张伟");
		Activity again = next(main);
		waitUntil(() -> "已报价".equals(text(again, R.id.tv_call_customer)));
		assertFalse(again.findViewById(R.id.tv_call_customer).isEnabled());
		assertEquals("27.8", text(again, R.id.quote_give_price));
		assertFalse(again.findViewById(R.id.quote_give_price).isEnabled());
	}

	/** 没有小数点的指导价整个显示 */
	@Test
	public void guidePriceWithoutPointIsShownWhole() {
		Activity main = login("13800000002", SEED_PASSWORD);
		ListView enquiries = list(orders(main), TAB_SELECT_BY_ENQUIRY);
		waitUntil(() -> shown(enquiries, "周婷") != null);
		tap(enquiries, "周婷");
		Activity quote = next(main);
		waitUntil(() -> "厂商指导价：34万".equals(text(quote, R.id.quote_car_money)));
	}

	/** 订单列表先显示本地存的，再显示服务端的；超过十五天和已到店的不显示；每行有呼叫次数和到店时间 */
	@Test
	public void bookedOrdersShowCacheThenServerRowsWithoutOldOrSigned() {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		String old = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 20 * DAY));
		ForumListDao dao = ForumListDao.getInstance();
		dao.insert(JSON.parseArray("[{order_sn:'C1',name:'陈晨',style_name:'X5',contact_num:'3',sign_status:'0',shop_date:'" + today
				+ " 23:59:00'},{order_sn:'C2',name:'郑爽',style_name:'X3',contact_num:'0',sign_status:'1',shop_date:'" + today + " 23:00:00'}]", ForumList.class));
		dao.insertOrUpdate(JSON.parseObject("{order_sn:'C3',name:'吴刚',contact_num:'0',sign_status:'0',shop_date:'" + old + "'}", ForumList.class), "C3");
		OrderBaseTabFragment base = orders(login(SEED_PHONE, SEED_PASSWORD));
		click(base, R.id.title_tab_right);
		ListView orders = list(base, TAB_SELECT_BY_ORDER);
		pass(20);
		assertEquals("今天23:59", text(shown(orders, "陈晨"), R.id.order_visting_today_time));
		assertEquals("已呼叫3次", text(shown(orders, "陈晨"), R.id.order_visted_call_number));
		waitUntil(() -> shown(orders, "张伟") != null && shown(orders, "周婷") != null);
		String shop = dao.queryByid("DD201500001").getShop_date();
		assertEquals(shop.substring(5, 10), text(shown(orders, "张伟"), R.id.order_visting_today_time));
		assertEquals("已呼叫1次", text(shown(orders, "周婷"), R.id.order_visted_call_number));
		for (String gone : new String[]{"郑爽", "吴刚", "杨洋", "刘芳"}) {
			assertNull(gone, shown(orders, gone));
		}
		assertNull(dao.queryByid("C2"));
		assertNull(dao.queryByid("C3"));
	}

	/** 订单行、订单详情、历史订单行都能确认后拨号，呼叫次数报给服务端并更新显示 */
	@Test
	public void callsFromOrderRowDetailAndHistoryAreCounted() {
		dialer();
		Activity main = login(SEED_PHONE, SEED_PASSWORD);
		OrderBaseTabFragment base = orders(main);
		click(base, R.id.title_tab_right);
		ListView orders = list(base, TAB_SELECT_BY_ORDER);
		waitUntil(() -> shown(orders, "张伟") != null);
		shown(orders, "张伟").findViewById(R.id.order_visted_call_number).performClick();
		confirm();
		assertEquals("tel:13911112222", dialed(main));
		waitUntil(() -> "1".equals(row("order/list", "order_sn", "DD201500001").getString("contact_num")));
		back(main);
		waitUntil(() -> "已呼叫1次".equals(text(shown(orders, "张伟"), R.id.order_visted_call_number)));

		tap(orders, "张伟");
		Activity detail = next(main);
		waitUntil(() -> "13911112222".equals(text(detail, R.id.tv_user_tel)));
		detail.findViewById(R.id.tv_call_customer).performClick();
		confirm();
		assertEquals("tel:13911112222", dialed(detail));
		waitUntil(() -> "2".equals(row("order/list", "order_sn", "DD201500001").getString("contact_num")));

		Activity history = history(base, main);
		ListView rows = ((EndLoadListView) history.findViewById(R.id.lv_history_orders_list)).getRefreshableView();
		waitUntil(() -> "已呼叫2次".equals(text(shown(rows, "张伟"), R.id.order_visted_call_number)));
		shown(rows, "张伟").findViewById(R.id.order_visted_call_number).performClick();
		confirm();
		assertEquals("tel:13911112222", dialed(history));
		waitUntil(() -> "已呼叫3次".equals(text(shown(rows, "张伟"), R.id.order_visted_call_number)));
	}

	/** 没有拨号程序：提示无法拨打电话，不计呼叫 */
	@Test
	public void callWithoutDialerTellsSoAndCountsNothing() {
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		OrderBaseTabFragment base = orders(login(SEED_PHONE, SEED_PASSWORD));
		click(base, R.id.title_tab_right);
		ListView orders = list(base, TAB_SELECT_BY_ORDER);
		waitUntil(() -> shown(orders, "张伟") != null);
		shown(orders, "张伟").findViewById(R.id.order_visted_call_number).performClick();
		confirm();
		waitUntil(() -> "无法拨打电话".equals(ShadowToast.getTextOfLatestToast()));
		pass(500);
		assertEquals("0", row("order/list", "order_sn", "DD201500001").getString("contact_num"));
	}

	/** 缓存里没有呼叫次数的订单照常列出，也能呼叫 */
	@Test
	public void orderWithoutCallCountIsListedAndCallable() {
		dialer();
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
		ForumListDao.getInstance().insert(JSON.parseArray("[{order_sn:'C1',name:'陈晨',style_name:'X5',phone:'13911112222',sign_status:'0',shop_date:'"
				+ today + " 23:59:00'}]", ForumList.class));
		Activity main = login(SEED_PHONE, SEED_PASSWORD);
		OrderBaseTabFragment base = orders(main);
		click(base, R.id.title_tab_right);
		ListView orders = list(base, TAB_SELECT_BY_ORDER);
		pass(20);
		assertEquals("已呼叫0次", text(shown(orders, "陈晨"), R.id.order_visted_call_number));
		shown(orders, "陈晨").findViewById(R.id.order_visted_call_number).performClick();
		confirm();
		assertEquals("tel:13911112222", dialed(main));
	}

	/** 推送存下的询单没有时间；这样的询单多了，询单列表照样排好 */
	@Test
	public void manyEnquiriesSomeWithoutDateAreListed() {
		Random r = new Random(13);
		List<EnquiryList> rows = new ArrayList<>();
		for (int i = 0; i < 40; i++) {
			EnquiryList e = new EnquiryList();
			e.setAsk_id("9" + i);
			e.setIs_read("1");
			if (r.nextInt(4) != 0) {
				e.setCreate_date(String.format(Locale.US, "2015-01-%02d 10:00:00", 1 + r.nextInt(28)));
			}
			rows.add(e);
		}
		EnquiryListDao.getInstance().insert(rows);
		ListView enquiries = list(orders(login(SEED_PHONE, SEED_PASSWORD)), TAB_SELECT_BY_ENQUIRY);
		waitUntil(() -> shown(enquiries, "张伟") != null);
	}

	/** 点订单行打开订单详情 */
	@Test
	public void orderRowOpensItsDetail() throws Exception {
		Activity main = login(SEED_PHONE, SEED_PASSWORD);
		OrderBaseTabFragment base = orders(main);
		click(base, R.id.title_tab_right);
		ListView orders = list(base, TAB_SELECT_BY_ORDER);
		waitUntil(() -> shown(orders, "张伟") != null);
		tap(orders, "张伟");
		Activity detail = next(main);
		waitUntil(() -> "张伟".equals(text(detail, R.id.tv_user_name)));
		assertEquals("13911112222", text(detail, R.id.tv_user_tel));
		assertEquals("待到店", text(detail, R.id.tv_user_state));
		assertEquals("奥迪A4L 2015款 35 TFSI 自动标准型", text(detail, R.id.tv_cartype));
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd"), week = new SimpleDateFormat("EEEE", Locale.CHINA);
		Date arrive = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text(detail, R.id.tv_arrive_time_date));
		assertEquals(week.format(arrive), text(detail, R.id.tv_arrive_time_week));
		Date booked = day.parse(text(detail, R.id.tv_appointment_time_date));
		assertEquals(week.format(booked), text(detail, R.id.tv_appointment_time_week));
		assertEquals(day.format(new Date(arrive.getTime() + 15 * DAY)), text(detail, R.id.tv_valid_date));
	}

	/** 历史订单按日期分组，显示状态和呼叫次数；新的订单下拉刷新后加入，原有的还在 */
	@Test
	public void historyShowsOrdersUnderDatesAndKeepsThemOnReload() {
		Activity main = login(SEED_PHONE, SEED_PASSWORD);
		Activity history = history(orders(main), main);
		ListView rows = ((EndLoadListView) history.findViewById(R.id.lv_history_orders_list)).getRefreshableView();
		waitUntil(() -> shown(rows, "刘芳") != null);
		View signed = shown(rows, "杨洋");
		assertEquals("已到店", text(signed, R.id.order_visted_text));
		assertEquals(View.VISIBLE, signed.findViewById(R.id.order_visted_img).getVisibility());
		assertNotNull("the mark shows", ((ImageView) signed.findViewById(R.id.order_visted_img)).getDrawable());
		assertEquals("已呼叫2次", text(signed, R.id.order_visted_call_number));
		assertEquals("已过期", text(shown(rows, "刘芳"), R.id.order_visted_text));
		View waiting = shown(rows, "张伟");
		assertEquals("待到店", text(waiting, R.id.order_visting_today));
		JSONObject sn1 = row("order/history", "order_sn", "DD201500001");
		assertEquals(sn1.getString("shopdate"), text(waiting, R.id.order_visting_today_time));
		int at = rows.indexOfChild(waiting);
		assertEquals(sn1.getString("signupdate"), text(rows.getChildAt(at - 1), R.id.header_text));

		String tomorrow = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + DAY));
		server("customer/invite_arrive", "uid=50002&style_id=1101&name=%E9%99%88%E6%99%A8&shop_date=" + tomorrow.replace(" ", "%20"));
		pullDown(rows);
		waitUntil(() -> shown(rows, "陈晨") != null);
		assertNotNull(shown(rows, "张伟"));
	}

	/** 新询单的推送存为未读，点开是报价页；订单的推送点开是订单详情 */
	@Test
	public void pushesStoreTheEnquiryAndOpenTheirScreens() {
		TextView badge = (TextView) login(SEED_PHONE, SEED_PASSWORD).findViewById(R.id.tv_order_badge);
		waitUntil(() -> "2".equals(badge.getText().toString()));
		PushAgent agent = PushAgent.getInstance(RuntimeEnvironment.getApplication());
		assertTrue(agent.deliver(push("5", "9")));
		assertEquals("3", badge.getText().toString());
		UMessage ask = push("5", "2");
		assertTrue(agent.deliver(ask));
		assertEquals("1", EnquiryListDao.getInstance().queryByid("2").getIs_read());
		agent.click(ask);
		Activity quote = openedByApp(OrderQuoteActivity.class);
		waitUntil(() -> "刘芳".equals(text(quote, R.id.loan_name)));

		UMessage order = push("4", "DD201500002");
		assertTrue(agent.deliver(order));
		agent.click(order);
		Activity detail = openedByApp(OrderDetailActivity.class);
		waitUntil(() -> "周婷".equals(text(detail, R.id.tv_user_name)));
	}

	private static OrderBaseTabFragment orders(Activity main) {
		for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
			if (f instanceof OrderBaseTabFragment) {
				return (OrderBaseTabFragment) f;
			}
		}
		throw new AssertionError("no orders tab");
	}

	private static Fragment child(Fragment base, String tag) {
		return base.getChildFragmentManager().findFragmentByTag(tag);
	}

	private static ListView list(Fragment base, String tag) {
		int id = TAB_SELECT_BY_ORDER.equals(tag) ? R.id.lv_history_orders_list : R.id.lv_orders_list;
		return ((EndLoadListView) child(base, tag).getView().findViewById(id)).getRefreshableView();
	}

	private static void click(Fragment base, int id) {
		base.getView().findViewById(id).performClick();
		pass(0);
	}

	/** 历史按钮在订单 Tab 上 */
	private static Activity history(Fragment base, Activity main) {
		click(base, R.id.title_tab_right);
		assertEquals(View.VISIBLE, base.getView().findViewById(R.id.right_img_btn1).getVisibility());
		click(base, R.id.right_img_btn1);
		Activity history = next(main);
		assertTrue(history instanceof HistroyOrderListActivity);
		return history;
	}

	/** 列表上显示着这段文字的那一行 */
	private static View shown(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (find(list.getChildAt(i), text) != null) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	private static void tap(ListView list, String text) {
		int position = list.getPositionForView(shown(list, text));
		list.performItemClick(shown(list, text), position, list.getAdapter().getItemId(position));
	}

	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View hit = find(((ViewGroup) v).getChildAt(i), text);
			if (hit != null) {
				return hit;
			}
		}
		return null;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View row, int id) {
		return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
	}

	private static String emptyText(ListView list) {
		return list.getEmptyView() == null || !list.getEmptyView().isShown() ? null : text(list.getEmptyView(), R.id.msg);
	}

	private static void pullDown(View list) {
		while (!(list instanceof EndLoadListView)) {
			list = (View) list.getParent();
		}
		((EndLoadListView) list).setRefreshing();
	}

	/** 拨号程序盖住界面又离开，界面暂停再恢复 */
	private static void back(Activity a) {
		Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
		instrumentation.callActivityOnPause(a);
		instrumentation.callActivityOnResume(a);
		pass(0);
	}

	/** 点呼叫确认框的 呼叫 */
	private static void confirm() {
		View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertNotNull(find(root, "+86 13911112222"));
		find(root, "呼叫").performClick();
	}

	/** 装一个能处理 ACTION_DIAL 的拨号程序 */
	private static void dialer() {
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName dialer = new ComponentName("com.android.dialer", "com.android.dialer.Dialer");
		pm.addActivityIfNotPresent(dialer);
		IntentFilter filter = new IntentFilter(Intent.ACTION_DIAL);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("tel");
		try {
			pm.addIntentFilterForActivity(dialer, filter);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static String dialed(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, intent.getAction());
		return intent.getDataString();
	}

	private static UMessage push(String type, String id) {
		UMessage m = new UMessage();
		m.title = "新消息";
		m.text = "新消息";
		m.extra.put("push_type", type);
		m.extra.put("order_id", id);
		return m;
	}

	private static Activity openedByApp(Class<? extends Activity> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return launch(type, intent);
	}

	/** 不经本机发给服务端的请求（别的设备、客户那边），用本机的会话 */
	private static JSONObject server(String path, String query) {
		try (InputStream in = new URL(RuntimeEnvironment.getApplication().getString(R.string.server_url) + path
				+ "?sessionid=" + UserPreferenceUtils.getSessionId() + "&" + query).openStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** 服务端列表里 key 为 value 的那一项 */
	private static JSONObject row(String path, String key, String value) {
		for (Object o : server(path, "size=100").getJSONArray("list")) {
			if (value.equals(((JSONObject) o).getString(key))) {
				return (JSONObject) o;
			}
		}
		throw new AssertionError("no " + value);
	}
}
