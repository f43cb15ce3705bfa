/*
 * Groups the chat layer's callback contracts and enums as nested members of one holder class that
 * has no behavior of its own. Login, registration, logout and send listeners report success and
 * error, and some of them also report progress. Connection and contact listeners report state
 * changes, while message listeners receive EMMessage objects.
 */
package com.drarono.partner.chatlib;

import com.easemob.chat.EMMessage;

import java.util.List;

public class ChatInterface {

	/**
	 * Distinguishes only text and image messages.
	 */
	public static enum MessageType {

		TXT, IMAGE
	}

	public static interface OnLoginListener {
		public void onSuccess();

		public void onError();

		public void onProgress();
	}

	public static interface OnRegisterListener {
		public void onSuccess();

		public void onError();
	}

	public static interface OnConnectionListener {
		public void onConnectionConnected();

		/**
		 * The int carries the disconnect error code; the other connection callbacks take no
		 * argument.
		 */
		public void onConnectionDisconnected(int error);

		public void onConnectionConflict();

		public void onCurrentAccountRemoved();
	}

	public static interface OnLogoutListener {
		public void onSuccess();

		public void onProgress(int progress, String status);

		public void onError(int code, String message);
	}

	public static interface OnSendMessageListener {
		public void onSuccess();

		public void onProgress(int progress, String status);

		public void onError(int code, String message);
	}

	public static interface OnMessageReceiverListener {
		public void onReceive(EMMessage message);
	}

	public static interface OnContactListener {
		public void onContactAdded(List<String> usernameList);

		public void onContactDeleted(List<String> usernameList);

		public void onContactInvited(String username, String reason);

		public void onContactAgreed(String username);

		public void onContactRefused(String username);
	}

	/**
	 * Each constant pairs with one Event...Handle method of OnEMEventListener; for example,
	 * NEWCMDMESSAGE pairs with EventNewCMDMessageHandle.
	 */
	public static enum EventType {
		/**
		 * 对方接收到消息
		 */
		DELIVERYACK,
		/**
		 * 新的环信透传消息
		 */
		NEWCMDMESSAGE,
		/**
		 * 离线消息
		 */
		OFFLINEMESSAGE,
		/**
		 * 对方成功收到消息
		 */
		READACK,
		/**
		 * 聊天列表发生变化
		 */
		CONVERSATIONLISTCHANGED,
		/**
		 * 新消息
		 */
		NEWMESSAGE
	}

	/**
	 * 消息监听回调
	 */
	public interface OnEMEventListener {
		/**
		 * 对方成功收到消息
		 */
		void EventReadAckHandle(EMMessage message);

		/**
		 * 对方接收到消息
		 */
		void EventDeliveryAckHandle(EMMessage message);

		/**
		 * 新消息
		 */
		void EventNewMessageHandle(EMMessage message);

		/**
		 * 新的环信透传消息
		 */
		void EventNewCMDMessageHandle(EMMessage message);

		/**
		 * 离线消息
		 */
		void EventOfflineMessageHandle(EMMessage message);

		/**
		 * 聊天列表发生变化
		 */
		void EventConversationListChangedHandle(EMMessage message);

		/**
		 * Unlike the other methods here, it has no matching EventType constant.
		 */
		void cancelMessageReceiver(EMMessage message);
	}
}
