package com.drarono.partner.module.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarono.partner.R;
import com.drarono.partner.adapter.ArrayListAdapter;
import com.drarono.partner.base.view.TitleView;
import com.drarono.partner.chatlib.ChatConstant;
import com.drarono.partner.db.dao.PeerDetailDao;
import com.drarono.partner.db.dao.ReceiverHxNewMessageDao;
import com.drarono.partner.db.model.PeerDetailModel;
import com.drarono.partner.db.model.ReceiverHxNewMessageModel;
import com.drarono.partner.module.contact.PeerDetailActivity;
import com.drarono.partner.module.user.UserUpdateHeadImgActivity;
import com.drarono.partner.network.inteface.chat.LoadImageTask;
import com.drarono.partner.tool.FileUtil;
import com.drarono.partner.tool.TimeUtil;
import com.drarono.partner.tool.chattool.ChatImageCacheUtils;
import com.drarono.partner.tool.imageloader.EasyImageLoader;
import com.drarono.partner.tool.preferencetool.UserPreferenceUtils;
import com.drarono.partner.widget.emoji.EmojiPanelHolder;
import com.drarono.partner.widget.emoji.EmojiPanelLayout;
import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.FileUtils;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * 单聊页面：extra userId 是对方的环信id，titletext 是标题
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener, EMEventListener {
	public static final int REQUEST_CODE_LOCAL = 19;
	public static final int REQUEST_CODE_FILE = 24;
	public static final int REQUEST_CODE_INVITE = 26;
	private static final long TIME_GAP = 5 * 60 * 1000;
	/** 自定义消息（custom_msgype 1-5）的标签与要显示的属性 */
	private static final int[] CUSTOM_LABELS = {0, R.string.yi_xiang_gou_che_xin_xi, R.string.yao_yue_dao_dian,
			R.string.yi_tong_yi_yao_yue, R.string.che_xing_xin_xi, R.string.close_chat};
	private static final String[][] CUSTOM_FIELDS = {{}, {ChatConstant.CAR_FULLNAME},
			{ChatConstant.APPOINTED_TIME, ChatConstant.DEALER_NAME, ChatConstant.DEALER_ADDRESS}, {},
			{ChatConstant.CAR_FULLNAME, ChatConstant.CAR_PRICE}, {}};
	/** 到店预约页返回的数据，原样作为邀约消息的属性 */
	private static final String[] INVITE_KEYS = {ChatConstant.ORDER_ID, ChatConstant.APPOINTED_TIME, ChatConstant.DEALER_ADDRESS,
			ChatConstant.DEALER_NAME, ChatConstant.PURCHASER_NAME, ChatConstant.CELL_PHONE, ChatConstant.WAITER_NAME};

	private String toChatUsername;
	private ListView mListView;
	private EditText mInputEditText;
	private EmojiPanelLayout mEmojiPanel;
	private EmojiPanelHolder mEmojiPanelHolder;
	private MessageAdapter mAdapter;
	private final Runnable mRefreshRunnable = new Runnable() {
		public void run() {
			refresh();
		}
	};

	/**
	 * 收到的消息按其属性存下对方的信息（昵称、头像、品牌、身份、用户id）
	 */
	public static void saveReceivedMessage(EMMessage message) {
		try {
			ReceiverHxNewMessageDao.getInstance().insertAndDelete(new ReceiverHxNewMessageModel(message));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		toChatUsername = getIntent().getStringExtra("userId");
		mTitleView = (TitleView) findViewById(R.id.title_view);
		mTitleView.setLayoutFlag(TitleView.TITLE_STYLE4);
		mTitleView.setCenterTitieText(getIntent().getStringExtra(ChatConstant.TITLETEXT));
		mTitleView.setCenterTitleClickEvent(this);
		mListView = (ListView) findViewById(R.id.lv_chat_list);
		mAdapter = new MessageAdapter();
		mListView.setAdapter(mAdapter);
		mInputEditText = (EditText) findViewById(R.id.et_chat_input);
		mEmojiPanel = (EmojiPanelLayout) findViewById(R.id.emoji_panel);
		mEmojiPanelHolder = new EmojiPanelHolder(mEmojiPanel, (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE), mInputEditText, false);
		mEmojiPanelHolder.setEmojiChangeListener(new EmojiPanelHolder.EmojiPanelChangeListener() {
			public void onChangeToEmojiPanel() {
				mEmojiPanel.showHistoryOrNot();
			}

			public void onChangeToInputMethodPanel() {
			}

			public void onHidePanel() {
			}
		});
		for (int id : new int[]{R.id.iv_chat_emoji, R.id.btn_chat_send, R.id.btn_chat_image, R.id.btn_chat_file, R.id.btn_chat_invite}) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		EMChatManager.getInstance().registerEventListener(this);
		EMConversation conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		conversation.markAllMessagesAsRead();
		List<EMMessage> messages = conversation.getAllMessages();
		for (int i = messages.size() - 1; i >= 0; i--) {
			if (messages.get(i).direct == EMMessage.Direct.RECEIVE) {
				saveReceivedMessage(messages.get(i));
				break;
			}
		}
		findViewById(R.id.btn_chat_invite).setVisibility(isCustomer() ? View.VISIBLE : View.GONE);
		refresh();
	}

	@Override
	protected void onPause() {
		EMChatManager.getInstance().unregisterEventListener(this);
		super.onPause();
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		if (event.getEvent() != EMNotifierEvent.Event.EventNewMessage) {
			return;
		}
		EMMessage message = (EMMessage) event.getData();
		if (TextUtils.equals(message.getFrom(), toChatUsername)) {
			saveReceivedMessage(message);
			EMChatManager.getInstance().getConversation(toChatUsername).markAllMessagesAsRead();
			runOnUiThread(mRefreshRunnable);
		}
	}

	private void refresh() {
		mAdapter.setList(EMChatManager.getInstance().getConversation(toChatUsername).getAllMessages());
		mListView.setSelection(mAdapter.getCount() - 1);
	}

	private ReceiverHxNewMessageModel getPeer() {
		return ReceiverHxNewMessageDao.getInstance().queryByHxId(UserPreferenceUtils.getHxUserId(), toChatUsername);
	}

	/** 对方是买家（sender_identity 0） */
	private boolean isCustomer() {
		ReceiverHxNewMessageModel peer = getPeer();
		int identity = peer != null ? peer.getSender_identity() : getIntent().getIntExtra(ChatConstant.SENDER_IDENTITY, ChatConstant.SENDER_IDENTITY_TYPE_SALER);
		return identity == ChatConstant.SENDER_IDENTITY_TYPE_BUYER;
	}

	private String getOtherUserId() {
		ReceiverHxNewMessageModel peer = getPeer();
		if (peer != null) {
			return peer.getOther_user_id();
		}
		PeerDetailModel model = PeerDetailDao.getInstance().queryByHxId(toChatUsername);
		return model == null ? null : model.getSaler_id();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_chat_send:
				String content = mInputEditText.getText().toString();
				if (!TextUtils.isEmpty(content.trim())) {
					EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
					message.addBody(new TextMessageBody(content));
					message.setAttribute(ChatConstant.CUSTOM_MSGYPE, ChatConstant.CUSTOM_TYPE_NORMAL_TXT);
					sendMessage(message);
					mInputEditText.setText("");
				}
				break;
			case R.id.iv_chat_emoji:
				mEmojiPanelHolder.changeToEmojiOrInputMethodPanel();
				break;
			case R.id.btn_chat_image:
				UserUpdateHeadImgActivity.openActivityForResult(this, REQUEST_CODE_LOCAL, UserUpdateHeadImgActivity.FROM_UPLOAD_IDENTITYIMAGE);
				break;
			case R.id.btn_chat_file:
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("*/*");
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				startActivityForResult(intent, REQUEST_CODE_FILE);
				break;
			case R.id.btn_chat_invite:
				ArriveShopInviteActivity.openActivityForResult(this, getOtherUserId(), toChatUsername, ArriveShopInviteActivity.FROM_BOTTOM_BTN_CLICK);
				break;
			default: // 标题：买家打开咨询单，同行打开详情
				if (isCustomer()) {
					ReceiverHxNewMessageModel peer = getPeer();
					CustomerConsultationActivity.openActivity(this, getOtherUserId(), peer == null ? null : peer.getOther_nick_name(), null, -1, null);
				} else if (!TextUtils.isEmpty(getOtherUserId())) {
					PeerDetailActivity.openActivity(this, PeerDetailActivity.FROM_CHAT_ACTIVITY, getOtherUserId());
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == REQUEST_CODE_INVITE) {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			message.addBody(new TextMessageBody(getString(R.string.yao_yue_dao_dian)));
			message.setAttribute(ChatConstant.CUSTOM_MSGYPE, ChatConstant.CUSTOM_TYPE_APPOINT);
			for (String key : INVITE_KEYS) {
				message.setAttribute(key, data.getStringExtra(key));
			}
			sendMessage(message);
			return;
		}
		String path = requestCode == REQUEST_CODE_LOCAL ? data.getStringExtra("USER_HEADIMG_CLIP_DATA_RESULT")
				: requestCode == REQUEST_CODE_FILE ? FileUtil.uriToFilePath(data.getData()) : null;
		if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
			return;
		}
		EMMessage message = EMMessage.createSendMessage(requestCode == REQUEST_CODE_LOCAL ? EMMessage.Type.IMAGE : EMMessage.Type.FILE);
		message.addBody(requestCode == REQUEST_CODE_LOCAL ? new ImageMessageBody(new File(path)) : new NormalFileMessageBody(new File(path)));
		sendMessage(message);
	}

	private void sendMessage(EMMessage message) {
		message.setReceipt(toChatUsername);
		ChatConstant.setBaseMessage(message);
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			public void onSuccess() {
				runOnUiThread(mRefreshRunnable);
			}

			public void onError(int code, String message) {
				runOnUiThread(mRefreshRunnable);
			}

			public void onProgress(int progress, String status) {
			}
		});
		refresh();
	}

	private String getTextContent(EMMessage message) {
		int type = message.getIntAttribute(ChatConstant.CUSTOM_MSGYPE, ChatConstant.CUSTOM_TYPE_NORMAL_TXT);
		if (type <= 0 || type >= CUSTOM_LABELS.length) {
			return ((TextMessageBody) message.getBody()).getMessage();
		}
		StringBuilder text = new StringBuilder(getString(CUSTOM_LABELS[type]));
		for (String key : CUSTOM_FIELDS[type]) {
			String value = message.getStringAttribute(key, null);
			if (!TextUtils.isEmpty(value)) {
				text.append('\n').append(value);
			}
		}
		return text.toString();
	}

	private class MessageAdapter extends ArrayListAdapter<EMMessage> {
		MessageAdapter() {
			super(ChatActivity.this);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.adapter_chat_item, parent, false);
			}
			final EMMessage message = getItem(position);
			TextView timeTextView = (TextView) convertView.findViewById(R.id.tv_chat_time);
			boolean showTime = position == 0 || message.getMsgTime() - getItem(position - 1).getMsgTime() > TIME_GAP;
			timeTextView.setVisibility(showTime ? View.VISIBLE : View.GONE);
			timeTextView.setText(TimeUtil.getTimestampString(new Date(message.getMsgTime())));
			boolean received = message.direct == EMMessage.Direct.RECEIVE;
			((LinearLayout) convertView.findViewById(R.id.ll_chat_body)).setGravity(received ? Gravity.LEFT : Gravity.RIGHT);
			ImageView avatar = (ImageView) convertView.findViewById(R.id.iv_chat_avatar);
			avatar.setVisibility(received ? View.VISIBLE : View.GONE);
			if (received) {
				EasyImageLoader.getInstance().displayImageAvatar(message.getStringAttribute(ChatConstant.PHOTO_URL, null), avatar);
			}
			TextView content = (TextView) convertView.findViewById(R.id.tv_chat_content);
			ImageView image = (ImageView) convertView.findViewById(R.id.iv_chat_image);
			content.setVisibility(message.getType() == EMMessage.Type.IMAGE ? View.GONE : View.VISIBLE);
			image.setVisibility(message.getType() == EMMessage.Type.IMAGE ? View.VISIBLE : View.GONE);
			content.setOnClickListener(null);
			content.setText("");
			switch (message.getType()) {
				case IMAGE:
					ImageMessageBody imageBody = (ImageMessageBody) message.getBody();
					image.setImageBitmap(ChatImageCacheUtils.getInstance().get(imageBody.getLocalUrl()));
					new LoadImageTask().execute(imageBody.getLocalUrl(), imageBody.getLocalUrl(), imageBody.getRemoteUrl(),
							message.getChatType(), image, ChatActivity.this, message);
					break;
				case FILE:
					final FileMessageBody fileBody = (FileMessageBody) message.getBody();
					content.setText(ChatActivity.this.getString(R.string.file) + fileBody.getFileName());
					content.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							File file = new File(fileBody.getLocalUrl());
							if (file.exists()) {
								FileUtils.openFile(file, ChatActivity.this);
							} else {
								startActivity(new Intent(ChatActivity.this, ShowNormalFileActivity.class).putExtra("msgbody", fileBody));
							}
						}
					});
					break;
				case TXT:
					content.setText(getTextContent(message));
					if (message.getIntAttribute(ChatConstant.CUSTOM_MSGYPE, 0) == ChatConstant.CUSTOM_TYPE_APPOINT) {
						content.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								ArriveShopInviteActivity.openActivity(ChatActivity.this, message.getStringAttribute(ChatConstant.APPOINTED_TIME, null),
										message.getStringAttribute(ChatConstant.PURCHASER_NAME, null), message.getStringAttribute(ChatConstant.CELL_PHONE, null),
										message.getStringAttribute(ChatConstant.WAITER_NAME, null), ArriveShopInviteActivity.FROM_MSG_CLICK);
							}
						});
					}
					break;
				default:
					break;
			}
			return convertView;
		}
	}
}
