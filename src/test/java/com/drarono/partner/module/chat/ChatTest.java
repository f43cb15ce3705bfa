package com.drarono.partner.module.chat;

import static com.drarono.partner.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarono.partner.R;
import com.drarono.partner.base.view.TitleView;
import com.drarono.partner.db.dao.ReceiverHxNewMessageDao;
import com.drarono.partner.db.dao.chat.EmojiHistoryDao;
import com.drarono.partner.event.MessageEvent;
import com.drarono.partner.module.contact.PeerDetailActivity;
import com.drarono.partner.module.order.fragment.OrderBaseTabFragment;
import com.drarono.partner.module.user.UserUpdateHeadImgActivity;
import com.drarono.partner.service.HxLoginService;
import com.drarono.partner.tool.preferencetool.UserPreferenceUtils;
import com.drarono.partner.widget.pull.EndLoadListView;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.NormalFileMessageBody;
import com.rockerhieu.emojicon.emoji.Emojicon;

import de.greenrobot.event.EventBus;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Chat: the chat screen, receiving, conversations, images and files, store invitations, the consultation sheet, chat login. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	private static final String ME = "sl10001", ZHAO = "sl10003", CUSTOMER = "kh50001";
	private static final String ZHAO_ATTRS = "{\"sender_identity\":1,\"user_id\":\"10003\",\"nick_name\":\"赵敏\",\"brand_name\":\"大众\",\"photo_url\":\"\",\"custom_msgype\":0}";
	private static final String CUSTOMER_ATTRS = "{\"sender_identity\":0,\"user_id\":\"50001\",\"nick_name\":\"张伟\",\"photo_url\":\"\",\"custom_msgype\":%d}";
	private Activity main;

	private final List<Activity> chats = new ArrayList<>();

	@Before
	public void loginWithChat() {
		reseed();
		main = login(SEED_PHONE, SEED_PASSWORD);
	}

	/** Chats left open would go on reading their conversation in the next test. */
	@After
	public void pauseChats() {
		for (Activity chat : chats) {
			new Instrumentation().callActivityOnPause(chat);
		}
	}

	public static class Events {
		final List<Integer> types = new ArrayList<>();

		public void onEvent(MessageEvent event) {
			types.add(event.type);
		}
	}

	@Test
	public void chatLoginLogsInOnceAndPostsEvent() throws Exception {
		Events events = new Events();
		EventBus.getDefault().register(events);
		chatLogin();
		assertEquals(ME, EMChatManager.getInstance().getCurrentUser());
		waitUntil(() -> events.types.contains(5));
		EMChatManager.getInstance().logout(null);
		waitUntil(() -> EMChatManager.getInstance().getCurrentUser() == null);
		Robolectric.buildService(HxLoginService.class).create();
		pass(1000);
		assertNull("the stored login stands", EMChatManager.getInstance().getCurrentUser());
		EventBus.getDefault().unregister(events);
	}

	@Test
	public void chatFromPeerDetailSendsTextWithEmoji() {
		chatLogin();
		Activity detail = launch(PeerDetailActivity.class, new Intent().putExtra(PeerDetailActivity.SALE_ID, "10003"));
		waitUntil(() -> "赵敏".equals(text(detail.getWindow().getDecorView(), R.id.tv_user_name)));
		detail.findViewById(R.id.tv_submit).performClick();
		chats.add(next(detail));
		ChatActivity chat = (ChatActivity) chats.get(0);
		TitleView title = (TitleView) chat.findViewById(R.id.title_view);
		assertTrue(title.getCenterTitieText().startsWith("赵敏("));

		EditText input = (EditText) chat.findViewById(R.id.et_chat_input);
		int before = messages(chat).getCount();
		chat.findViewById(R.id.btn_chat_send).performClick();
		assertEquals("empty input sends nothing", before, EMChatManager.getInstance().getConversation(ZHAO).getMsgCount());
		input.setText("你好");
		input.setSelection(2);
		chat.findViewById(R.id.iv_chat_emoji).performClick();
		pass(300);
		assertEquals(View.VISIBLE, chat.findViewById(R.id.emoji_panel).getVisibility());
		GridView grid = (GridView) ((ViewGroup) chat.findViewById(R.id.emoji_panel_vp)).getChildAt(0);
		String sent = "你好" + ((Emojicon) grid.getAdapter().getItem(0)).getEmoji();
		grid.performItemClick(null, 0, 0);
		assertEquals(sent, input.getText().toString());
		assertEquals(sent.substring(2), EmojiHistoryDao.getInstance().queryTop21().get(0).getEmoji());
		chat.findViewById(R.id.btn_chat_send).performClick();

		EMMessage message = EMChatManager.getInstance().getConversation(ZHAO).getLastMessage();
		waitUntil(() -> message.status == EMMessage.Status.SUCCESS);
		assertEquals("", input.getText().toString());
		assertEquals(sent, text(row(chat, before), R.id.tv_chat_content));
		assertEquals(1, message.getIntAttribute("sender_identity", -1));
		assertEquals("10001", message.getStringAttribute("user_id", null));
		assertEquals("王磊", message.getStringAttribute("nick_name", null));

		title.getCenterTextViewLayout().performClick();
		Intent peer = shadowOf(chat).getNextStartedActivity();
		assertEquals(PeerDetailActivity.class.getName(), peer.getComponent().getClassName());
		assertEquals("10003", peer.getStringExtra(PeerDetailActivity.SALE_ID));
		assertEquals(PeerDetailActivity.FROM_CHAT_ACTIVITY, peer.getIntExtra(PeerDetailActivity.FROM, 0));
	}

	@Test
	public void receivedMessagesAreStoredShownAndReadInTheOpenChat() throws Exception {
		chatLogin();
		ChatActivity chat = chat(ZHAO, "赵敏(大众)");
		send(ZHAO, ME, "在吗", ZHAO_ATTRS);
		EMChatManager.getInstance().fetchNewMessages();
		waitUntil(() -> messages(chat).getCount() == 1);
		assertEquals("在吗", text(row(chat, 0), R.id.tv_chat_content));
		assertEquals("10003", ReceiverHxNewMessageDao.getInstance().queryByHxId(ME, ZHAO).getOther_user_id());
		assertEquals(0, EMChatManager.getInstance().getConversation(ZHAO).getUnreadMsgCount());
	}

	@Test
	public void conversationRowShowsPeerDigestAndUnreadUntilOpened() throws Exception {
		chatLogin();
		for (int i = 0; i < 100; i++) {
			send(CUSTOMER, ME, "消息" + i, String.format(CUSTOMER_ATTRS, i < 99 ? 0 : 2));
		}
		EMChatManager.getInstance().fetchNewMessages();
		tab(main, R.id.tab_conversation);
		ListView list = (ListView) main.findViewById(R.id.lv_conversation);
		waitUntil(() -> list.getAdapter().getCount() == 1 && ((EMConversation) list.getAdapter().getItem(0)).getMsgCount() == 100);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("张伟", text(row, R.id.tv_name));
		assertEquals("客户", text(row, R.id.tv_brand));
		assertEquals("[邀约到店]", text(row, R.id.tv_message));
		assertEquals("99+", text(row, R.id.tv_unread_msg_number));
		assertFalse(text(row, R.id.tv_time).isEmpty());

		list.performItemClick(row, 0, 0);
		chats.add(next(main));
		ListView chat = messages(chats.get(0));
		assertEquals(100, chat.getCount());
		new Instrumentation().callActivityOnResume(main);
		row = list.getAdapter().getView(0, null, list);
		assertEquals(View.INVISIBLE, row.findViewById(R.id.tv_unread_msg_number).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.tv_conversation_badge).getVisibility());
	}

	@Test
	public void imagesAndFilesTravelBetweenTwoUsers() throws Exception {
		chatLogin();
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		File photo = new File(dir, "car.jpg"), doc = new File(dir, "price.txt");
		ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		Files.write(doc.toPath(), "报价单".getBytes("UTF-8"));
		ChatActivity chat = chat(ZHAO, "赵敏(大众)");
		chat.findViewById(R.id.btn_chat_image).performClick();
		Intent picker = shadowOf(chat).getNextStartedActivity();
		assertEquals(UserUpdateHeadImgActivity.class.getName(), picker.getComponent().getClassName());
		shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("USER_HEADIMG_CLIP_DATA_RESULT", photo.getPath()));
		chat.findViewById(R.id.btn_chat_file).performClick();
		shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(doc)));
		EMConversation sent = EMChatManager.getInstance().getConversation(ZHAO);
		waitUntil(() -> sent.getMsgCount() == 2 && sent.getMessage(0).status == EMMessage.Status.SUCCESS && sent.getMessage(1).status == EMMessage.Status.SUCCESS);
		ImageView thumb = (ImageView) row(chat, 0).findViewById(R.id.iv_chat_image);
		waitUntil(() -> thumb.getDrawable() != null);

		// 赵敏 receives both, then sends her own back
		switchUser(ZHAO);
		EMConversation got = EMChatManager.getInstance().getConversation(ME);
		waitUntil(() -> find(got, EMMessage.Type.IMAGE) != null && find(got, EMMessage.Type.FILE) != null);
		File received = new File(((FileMessageBody) find(got, EMMessage.Type.IMAGE).getBody()).getLocalUrl());
		assertEquals(photo.length(), received.length());
		assertEquals("price.txt", ((FileMessageBody) find(got, EMMessage.Type.FILE).getBody()).getFileName());
		for (EMMessage m : new EMMessage[]{EMMessage.createSendMessage(EMMessage.Type.IMAGE), EMMessage.createSendMessage(EMMessage.Type.FILE)}) {
			m.addBody(m.getType() == EMMessage.Type.IMAGE ? new ImageMessageBody(photo) : new NormalFileMessageBody(doc));
			m.setReceipt(ME);
			EMChatManager.getInstance().sendMessage(m, null);
			waitUntil(() -> m.status == EMMessage.Status.SUCCESS);
		}
		switchUser(ME);
		EMConversation back = EMChatManager.getInstance().getConversation(ZHAO);
		waitUntil(() -> messages(chat).getCount() == 4);
		EMMessage backImage = back.getMessage(2);
		ImageView image = (ImageView) row(chat, 2).findViewById(R.id.iv_chat_image);
		waitUntil(image::hasOnClickListeners);
		image.performClick();
		assertTrue(backImage.isAcked);
		Activity big = next(chat);
		assertNotNull(((Uri) big.getIntent().getParcelableExtra("uri")).getPath());
		assertNotNull(((ImageView) big.findViewById(R.id.iv_big_image)).getDrawable());
		new File(((FileMessageBody) backImage.getBody()).getLocalUrl()).delete();
		image.performClick();
		Activity remote = next(chat);
		assertNotNull(remote.getIntent().getStringExtra("remotepath"));
		waitUntil(() -> ((ImageView) remote.findViewById(R.id.iv_big_image)).getDrawable() != null);

		row(chat, 3).findViewById(R.id.tv_chat_content).performClick();
		Activity file = next(chat);
		assertTrue(file instanceof ShowNormalFileActivity);
		waitUntil(file::isFinishing);
		Intent open = shadowOf(file).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("报价单", new String(Files.readAllBytes(new File(open.getData().getPath()).toPath()), "UTF-8"));
	}

	@Test
	public void failedDownloadsCloseWithAToast() {
		String missing = RuntimeEnvironment.getApplication().getString(R.string.server_url) + "files/none";
		Activity big = launch(ShowBigImageActivity.class, new Intent().putExtra("remotepath", missing));
		waitUntil(big::isFinishing);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("下载文件失败"));
	}

	@Test
	public void storeInvitationCreatesOrderAndIsSentAsItsMessage() throws Exception {
		chatLogin();
		int before = ordersOf(main, "张伟", 1);
		send(CUSTOMER, ME, "什么时候能看车", String.format(CUSTOMER_ATTRS, 0));
		EMChatManager.getInstance().fetchNewMessages();
		ChatActivity chat = chat(CUSTOMER, "张伟");
		assertEquals(View.VISIBLE, chat.findViewById(R.id.btn_chat_invite).getVisibility());
		chat.findViewById(R.id.btn_chat_invite).performClick();
		Intent started = shadowOf(chat).peekNextStartedActivity();
		Activity invite = next(chat);
		waitUntil(() -> invite.findViewById(R.id.ll).getVisibility() == View.VISIBLE && ((TitleView) invite.findViewById(R.id.title_view)).getRightTxtBtn().isEnabled());
		assertEquals("139*****222", text(invite.getWindow().getDecorView(), R.id.tv_user_phone));
		((TitleView) invite.findViewById(R.id.title_view)).getRightTxtBtn().performClick();
		waitUntil(invite::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(invite).getResultCode());
		Intent result = shadowOf(invite).getResultIntent();
		assertTrue(result.getStringExtra("order_id").startsWith("DD"));
		shadowOf(chat).receiveResult(started, Activity.RESULT_OK, result);

		EMMessage sent = EMChatManager.getInstance().getConversation(CUSTOMER).getLastMessage();
		waitUntil(() -> sent.status == EMMessage.Status.SUCCESS);
		assertEquals(2, sent.getIntAttribute("custom_msgype", -1));
		assertEquals(result.getStringExtra("order_id"), sent.getStringAttribute("order_id", null));
		assertTrue(text(row(chat, 1), R.id.tv_chat_content).contains("北京中汽南方奥迪4S店"));
		ordersOf(main, "张伟", before + 1);

		send(CUSTOMER, ME, "邀约", "{\"sender_identity\":0,\"user_id\":\"50001\",\"custom_msgype\":2,\"appointed_time\":\"2015年06月01日  10:00\",\"purchaser_name\":\"张伟\",\"cell_phone\":\"13911112222\",\"waiter_name\":\"李娜\"}");
		EMChatManager.getInstance().fetchNewMessages();
		waitUntil(() -> messages(chat).getCount() == 3);
		row(chat, 2).findViewById(R.id.tv_chat_content).performClick();
		Activity shown = next(chat);
		View v = shown.getWindow().getDecorView();
		assertEquals("李娜", text(v, R.id.tv_user_receiver));
		assertEquals("2015年06月01日  10:00", text(v, R.id.tv_user_arrrive_time));
		assertFalse(v.findViewById(R.id.rl_user_arrrive_time).isEnabled());
	}

	@Test
	public void customerChatTitleOpensConsultationSheet() throws Exception {
		chatLogin();
		send(CUSTOMER, ME, "你好", String.format(CUSTOMER_ATTRS, 0));
		EMChatManager.getInstance().fetchNewMessages();
		ChatActivity chat = chat(CUSTOMER, "张伟");
		((TitleView) chat.findViewById(R.id.title_view)).getCenterTextViewLayout().performClick();
		Activity sheet = next(chat);
		View v = sheet.getWindow().getDecorView();
		waitUntil(() -> v.findViewById(R.id.ll).getVisibility() == View.VISIBLE);
		assertEquals("7天内", text(v, R.id.tv_user_buy_car_date));
		assertEquals("奥迪A4L", text(v, R.id.tv_cartype_top));
		assertEquals("张伟", text(v, R.id.tv_user_name));
		assertEquals("139*****222", text(v, R.id.tv_user_phone));
	}

	private void chatLogin() {
		Intent service;
		do {
			service = shadowOf(main).getNextStartedService();
		} while (!HxLoginService.class.getName().equals(service.getComponent().getClassName()));
		Robolectric.buildService(HxLoginService.class, service).create();
		waitUntil(UserPreferenceUtils::getHxIsLogin);
	}

	private ChatActivity chat(String user, String title) {
		chats.add(launch(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
				.putExtra("userId", user).putExtra("titletext", title)));
		return (ChatActivity) chats.get(chats.size() - 1);
	}

	/** Opens the orders tab's booked orders (reloading them) and waits for at least that many rows of a customer. */
	private static int ordersOf(Activity main, String customer, int atLeast) {
		Fragment base = null;
		for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
			base = f instanceof OrderBaseTabFragment ? f : base;
		}
		base.getView().findViewById(R.id.title_tab_left).performClick();
		base.getView().findViewById(R.id.title_tab_right).performClick();
		pass(0);
		Fragment orders = base.getChildFragmentManager().findFragmentByTag(OrderBaseTabFragment.TAB_SELECT_BY_ORDER);
		ListView list = ((EndLoadListView) orders.getView().findViewById(R.id.lv_history_orders_list)).getRefreshableView();
		int[] count = new int[1];
		waitUntil(() -> {
			count[0] = 0;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				View row = list.getAdapter().getView(i, null, list);
				count[0] += row.findViewById(R.id.order_visted_customer) != null && customer.equals(text(row, R.id.order_visted_customer)) ? 1 : 0;
			}
			return count[0] >= atLeast;
		});
		return count[0];
	}

	private static ListView messages(Activity chat) {
		return (ListView) chat.findViewById(R.id.lv_chat_list);
	}

	private static View row(Activity chat, int position) {
		ListView lv = messages(chat);
		return lv.getAdapter().getView(position, null, lv);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static EMMessage find(EMConversation conversation, EMMessage.Type type) {
		for (EMMessage m : conversation.getAllMessages()) {
			if (m.getType() == type) {
				return m;
			}
		}
		return null;
	}

	/** Logs the chat SDK stand-in in as another account, as a second phone would be. */
	private static void switchUser(String user) throws Exception {
		EMChatManager.getInstance().login(user, user, null);
		waitUntil(() -> user.equals(EMChatManager.getInstance().getCurrentUser()));
		EMChatManager.getInstance().fetchNewMessages();
	}

	/** Another account sends a text message through the stand-in server's chat relay. */
	private static void send(String from, String to, String body, String attrs) throws Exception {
		String base = RuntimeEnvironment.getApplication().getString(R.string.server_url);
		HttpURLConnection c = (HttpURLConnection) new URL(base + "chat/send").openConnection();
		c.setDoOutput(true);
		String form = "from=" + from + "&to=" + to + "&type=txt&body=" + URLEncoder.encode(body, "UTF-8") + "&attrs=" + URLEncoder.encode(attrs, "UTF-8");
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes("UTF-8"));
		}
		assertEquals(200, c.getResponseCode());
	}
}
