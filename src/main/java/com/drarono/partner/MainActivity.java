package com.drarono.partner;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.drarono.partner.base.BaseFragmentActivity;
import com.drarono.partner.base.view.TitleView;
import com.drarono.partner.chatlib.ChatConstant;
import com.drarono.partner.event.MessageEvent;
import com.drarono.partner.module.chat.ChatActivity;
import com.drarono.partner.module.chat.adapter.ChatAllHistoryAdapter;
import com.drarono.partner.module.contact.fragment.ContactlistFragment;
import com.drarono.partner.module.order.fragment.OrderBaseTabFragment;
import com.drarono.partner.module.user.fragment.UserTabFragment;
import com.drarono.partner.service.ApplyAndNotifyService;
import com.drarono.partner.service.HxLoginService;
import com.drarono.partner.service.LocationService;
import com.drarono.partner.tool.ToolBox;
import com.drarono.partner.tool.preferencetool.ContactPerference;
import com.drarono.partner.tool.preferencetool.MessagePushPreferenceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 主界面：订单、消息（会话列表）、通讯录、我的 四个 Tab，角标来自 sticky 的 MessageEvent
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener, EMEventListener {
	private static final int TAB_ORDER = 0;
	private static final int TAB_CONVERSATION = 1;
	private static final int[] TAB_IDS = {R.id.tab_order, R.id.tab_conversation, R.id.tab_contact, R.id.tab_mine};

	private TextView[] mTabs = new TextView[TAB_IDS.length];
	private TextView mOrderBadge, mConversationBadge, mContactBadge, mMineBadge;
	private View mConversationView;
	private ChatAllHistoryAdapter mConversationAdapter;
	private OrderBaseTabFragment mOrderFragment;
	private ContactlistFragment mContactFragment;
	private UserTabFragment mUserFragment;
	private int mCurrentTab = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		for (int i = 0; i < TAB_IDS.length; i++) {
			mTabs[i] = (TextView) findViewById(TAB_IDS[i]);
			mTabs[i].setOnClickListener(this);
		}
		mOrderBadge = (TextView) findViewById(R.id.tv_order_badge);
		mConversationBadge = (TextView) findViewById(R.id.tv_conversation_badge);
		mContactBadge = (TextView) findViewById(R.id.tv_contact_badge);
		mMineBadge = (TextView) findViewById(R.id.tv_mine_badge);
		mConversationView = findViewById(R.id.ll_conversation);
		TitleView title = (TitleView) findViewById(R.id.conversation_title);
		title.setLayoutFlag(TitleView.CENTER_TITLE);
		title.setCenterTitieText(ToolBox.getString(R.string.main_tab_conversation));
		ListView listView = (ListView) findViewById(R.id.lv_conversation);
		mConversationAdapter = new ChatAllHistoryAdapter(this, new ArrayList<EMConversation>());
		listView.setAdapter(mConversationAdapter);
		listView.setEmptyView(findViewById(R.id.tv_conversation_empty));
		listView.setOnItemClickListener(this);

		// 各 Tab 的 Fragment 一次加入，切换时显示或隐藏；它们的加载结果以 MessageEvent 更新角标
		mOrderFragment = new OrderBaseTabFragment();
		mContactFragment = new ContactlistFragment();
		mUserFragment = UserTabFragment.newInstance();
		getSupportFragmentManager().beginTransaction().add(R.id.main_container, mOrderFragment)
				.add(R.id.main_container, mContactFragment).add(R.id.main_container, mUserFragment)
				.hide(mContactFragment).hide(mUserFragment).commitAllowingStateLoss();
		selectTab(TAB_ORDER);
		showBadges();

		EMChatManager.getInstance().registerEventListener(this);
		EventBus.getDefault().registerSticky(this);
		startService(new Intent(this, HxLoginService.class));
		startService(new Intent(this, LocationService.class));
		startService(new Intent(this, ApplyAndNotifyService.class));
	}

	private void selectTab(int tab) {
		if (tab == mCurrentTab) {
			return;
		}
		mCurrentTab = tab;
		for (int i = 0; i < mTabs.length; i++) {
			mTabs[i].setTextColor(ToolBox.getColor(i == tab ? R.color.blue_2467D5 : R.color.grey_919191));
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		Fragment[] fragments = {mOrderFragment, null, mContactFragment, mUserFragment};
		hideFragment(transaction, fragments);
		if (fragments[tab] != null) {
			transaction.show(fragments[tab]);
		}
		transaction.commitAllowingStateLoss();
		mConversationView.setVisibility(tab == TAB_CONVERSATION ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (v.getId() == TAB_IDS[i]) {
				selectTab(i);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 申请与通知的数量
		mContactFragment.refresh();
		refreshConversations();
		showBadges();
	}

	/**
	 * 按本地记录的数量显示角标；sticky 事件每类只保留最后一个，所以先读记录
	 */
	private void showBadges() {
		setBadge(mOrderBadge, MessagePushPreferenceUtils.getPushOrderAndEnquiryPoint(), true);
		setBadge(mContactBadge, ContactPerference.getCount(), true);
		setBadge(mMineBadge, MessagePushPreferenceUtils.getPushMineMessagePoint(), false);
	}

	private void setBadge(TextView badge, int count, boolean showNumber) {
		badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		badge.setText(!showNumber ? "" : count > 99 ? "99+" : String.valueOf(count));
	}

	/**
	 * type 1 申请与通讯录, 2/3 我的, 4 订单与询单, 5 聊天登录成功
	 */
	public void onEventMainThread(MessageEvent event) {
		switch (event.type) {
			case 1:
				int count = ContactPerference.getCount();
				if (!TextUtils.isEmpty(event.mAddressListMessageCount)) {
					try {
						count = Integer.parseInt(event.mAddressListMessageCount);
					} catch (NumberFormatException ignored) {
					}
				}
				setBadge(mContactBadge, count, true);
				break;
			case 4:
				setBadge(mOrderBadge, MessagePushPreferenceUtils.getPushOrderAndEnquiryPoint(), true);
				break;
			case 5:
				refreshConversations();
				break;
			default:
				setBadge(mMineBadge, MessagePushPreferenceUtils.getPushMineMessagePoint(), false);
				break;
		}
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		if (event.getEvent() == EMNotifierEvent.Event.EventNewMessage) {
			// 收到的消息存下发送人的资料，会话列表据此显示
			ChatActivity.saveReceivedMessage((EMMessage) event.getData());
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					refreshConversations();
				}
			});
		}
	}

	/**
	 * 会话列表按最后一条消息时间倒序，未读总数显示在消息 Tab 上
	 */
	private void refreshConversations() {
		List<EMConversation> list = new ArrayList<EMConversation>();
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
			if (conversation.getMsgCount() > 0) {
				list.add(conversation);
			}
		}
		Collections.sort(list, new Comparator<EMConversation>() {
			@Override
			public int compare(EMConversation c1, EMConversation c2) {
				return Long.compare(c2.getLastMessage().getMsgTime(), c1.getLastMessage().getMsgTime());
			}
		});
		mConversationAdapter.updateList(list);
		setBadge(mConversationBadge, EMChatManager.getInstance().getUnreadMsgsCount(), true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		EMConversation conversation = mConversationAdapter.getItem(position);
		// 对方的资料取自对方发来的最后一条消息
		EMMessage message = conversation.getLastMessage();
		for (EMMessage m : conversation.getAllMessages()) {
			if (m.direct == EMMessage.Direct.RECEIVE) {
				message = m;
			}
		}
		String nick = message.getStringAttribute(ChatConstant.NICK_NAME, "");
		String brand = message.getStringAttribute(ChatConstant.BRAND_NAME, "");
		Intent intent = new Intent(this, ChatActivity.class);
		intent.putExtra("userId", conversation.getUserName());
		intent.putExtra(ChatConstant.NICK_NAME, nick);
		intent.putExtra(ChatConstant.PHOTO_URL, message.getStringAttribute(ChatConstant.PHOTO_URL, ""));
		intent.putExtra(ChatConstant.BRAND_NAME, brand);
		intent.putExtra(ChatConstant.SENDER_IDENTITY, message.getIntAttribute(ChatConstant.SENDER_IDENTITY, ChatConstant.SENDER_IDENTITY_TYPE_SALER));
		intent.putExtra(ChatConstant.TITLETEXT, TextUtils.isEmpty(brand) ? nick : nick + "(" + brand + ")");
		startActivity(intent);
	}

	/**
	 * Tab 里的 Fragment 经 Activity 发起的请求，结果交回给它们
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((requestCode >> 16) == 0) {
			mOrderFragment.onActivityResult(requestCode, resultCode, data);
			mContactFragment.onActivityResult(requestCode, resultCode, data);
			mUserFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		EMChatManager.getInstance().unregisterEventListener(this);
		super.onDestroy();
	}
}
