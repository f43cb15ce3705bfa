package com.drarono.partner.module.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.drarono.partner.R;
import com.drarono.partner.adapter.ArrayListAdapter;
import com.drarono.partner.db.dao.PeerDetailDao;
import com.drarono.partner.db.dao.ReceiverHxNewMessageDao;
import com.drarono.partner.db.model.PeerDetailModel;
import com.drarono.partner.db.model.ReceiverHxNewMessageModel;
import com.drarono.partner.tool.CollectionsWrapper;
import com.drarono.partner.tool.Logger;
import com.drarono.partner.tool.TimeUtil;
import com.drarono.partner.tool.ToolBox;
import com.drarono.partner.tool.imageloader.EasyImageLoader;
import com.drarono.partner.tool.preferencetool.UserPreferenceUtils;
import com.drarono.partner.widget.CircleImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Rows of the conversation list. Each row shows the peer's name, avatar, identity or brand,
 * last-message digest, time, unread count and a failed-send marker.
 */
public class ChatAllHistoryAdapter extends ArrayListAdapter<EMConversation> {
    private static final String TAG = ChatAllHistoryAdapter.class.getSimpleName();
	private List<EMConversation> mConversationList;
	private Context mContext;
	private boolean mNotiyfyByFilter;

	private int pagesize = 20;

	public ChatAllHistoryAdapter(Context context,
                                 List<EMConversation> objects) {
		mConversationList = objects;
		mContext = context;
		// Takes a private copy, so later changes to the caller's list do not reach
		// mConversationList.
		mConversationList = new ArrayList<EMConversation>();
		mConversationList.addAll(objects);
		mList = mConversationList;
	}
	
	/**
	 * A null or empty list is ignored and the current rows stay. Otherwise the rows are replaced
	 * and the list is redrawn.
	 */
	public void updateList(List<EMConversation> conversationList){
		if(!CollectionsWrapper.isEmpty(conversationList)){
			if(CollectionsWrapper.isEmpty(mList)){
				mList = new ArrayList<EMConversation>();
			}
			if(conversationList!=null && conversationList.size()>0){
				mList.clear();
				mList.addAll(conversationList);
				notifyDataSetChanged();
			}
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = ToolBox.getLayoutInflater().inflate(R.layout.adapter_row_contact_item, null);
			holder.iv_image = (CircleImageView) convertView.findViewById(R.id.iv_image);
			holder.iv_msg_state = (ImageView) convertView.findViewById(R.id.iv_msg_state);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_brand = (TextView) convertView.findViewById(R.id.tv_brand);
			holder.tv_message = (EmojiconTextView) convertView.findViewById(R.id.tv_message);
			holder.tv_unread_msg_number = (TextView) convertView.findViewById(R.id.tv_unread_msg_number);
			holder.tv_line_vertical = (TextView) convertView.findViewById(R.id.tv_line_vertical);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final EMConversation conversation = getItem(position);
		conversation.getUserName();

		// Counts above 99 show as "99+". INVISIBLE keeps the badge's space so the row layout does
		// not shift.
		if (conversation.getUnreadMsgCount() > 0) {
			// 显示与此用户的消息未读数
			if (conversation.getUnreadMsgCount() > 99) {
				holder.tv_unread_msg_number.setText("99+");
			} else {
				holder.tv_unread_msg_number.setText(String.valueOf(conversation.getUnreadMsgCount()));
			}
			holder.tv_unread_msg_number.setVisibility(View.VISIBLE);
		} else {
			holder.tv_unread_msg_number.setVisibility(View.INVISIBLE);
		}

		if (conversation.getMsgCount() != 0) {
			// 把最后一条消息的内容作为item的message内容
			EMMessage lastMessage = conversation.getLastMessage();
			// 最后一条信息时间
			long lastTime = lastMessage.getMsgTime();
			// 最后一条消息内容
			final String msg = getMessageDigest(lastMessage, (mContext));
			// 消息扩展属性
			int identity = lastMessage.getIntAttribute("sender_identity", -1);
			int custom_msgype = lastMessage.getIntAttribute("custom_msgype", -1);
			String dealer_name,brand_name,url;
			dealer_name = lastMessage.getStringAttribute("nick_name", null);
			brand_name = lastMessage.getStringAttribute("brand_name",null);
			url = lastMessage.getStringAttribute("photo_url",null);
			EMMessage.ChatType chatType = lastMessage.getChatType();

			// The outer condition already guarantees getFrom() is the current user, so the peer id
			// here always comes from getTo().
			if(TextUtils.equals(lastMessage.getFrom(), UserPreferenceUtils.getHxUserId()) && (chatType == EMMessage.ChatType.Chat)) {
				// 如果是自己发给别人，本地数据库获取信息重新赋值
				String other_hx_userid = "";
				if(TextUtils.equals(UserPreferenceUtils.getHxUserId(), lastMessage.getFrom())) {
					other_hx_userid = lastMessage.getTo();
				} else if (TextUtils.equals(UserPreferenceUtils.getHxUserId(), lastMessage.getTo())) {
					other_hx_userid = lastMessage.getFrom();
				}

				ReceiverHxNewMessageModel receviermodel = ReceiverHxNewMessageDao.getInstance().queryByHxId(UserPreferenceUtils.getHxUserId(), other_hx_userid);
				if(receviermodel == null) { // 本地数据库没有该关联关系，查询经销商
					// When no stored relation exists, peer details are the fallback. make_name
					// wins over brand_name, and a matched peer is treated as identity 1 (dealer).
					PeerDetailModel model = PeerDetailDao.getInstance().queryByHxId(lastMessage.getTo());
					if (model != null) {
						if (!TextUtils.isEmpty(model.getName())) {
							dealer_name = model.getName();
						}
						if(!TextUtils.isEmpty(model.getMake_name())) {
							brand_name = model.getMake_name();
						} else if (!TextUtils.isEmpty(model.getBrand_name())){
							brand_name = model.getBrand_name();
						}
						if(!TextUtils.isEmpty(model.getPhoto())) {
							url = model.getPhoto();
						}
						identity = 1;
					}
				} else {
					if (!TextUtils.isEmpty(receviermodel.getOther_nick_name())) {
						dealer_name = receviermodel.getOther_nick_name();
					}
					if(!TextUtils.isEmpty(receviermodel.getBrand_name())) {
						brand_name = receviermodel.getBrand_name();
					}
					if(!TextUtils.isEmpty(receviermodel.getPhoto_url())) {
						url = receviermodel.getPhoto_url();
					}
					// The stored relation's identity overrides the one carried on the message.
					identity = receviermodel.getSender_identity();
				}
			}

			holder.tv_name.setText(TextUtils.isEmpty(dealer_name) ? "" : dealer_name);
			EasyImageLoader.getInstance().displayImageAvatar(url, holder.iv_image);
			// identity: 0 customer, 1 dealer
			switch (identity) {
				case 0:holder.tv_brand.setText(ToolBox.getString(R.string.ke_hu));
					break;
				case 1:
					if(!TextUtils.isEmpty(brand_name)){
						holder.tv_line_vertical.setVisibility(View.VISIBLE);
						holder.tv_brand.setText(brand_name);
					} else
					{
						holder.tv_line_vertical.setVisibility(View.GONE);
						holder.tv_brand.setText("");
					}
					break;
				default:
					holder.tv_line_vertical.setVisibility(View.GONE);
					holder.tv_brand.setText("");
					break;
			}

			if(lastMessage.getType() == EMMessage.Type.TXT) {
				// For a text message, a custom_msgype of -1 or outside 0–5 leaves tv_message
				// unchanged.
				switch (custom_msgype) {
					case 0: //普通消息
						holder.tv_message.setText(msg);
						break;
					case 1: //意向购车信息
						holder.tv_message.setText(ToolBox.getString(R.string.yi_xiang_gou_che_xin_xi));
						break;
					case 2:
						holder.tv_message.setText(ToolBox.getString(R.string.yao_yue_dao_dian));
						break;
					case 3:
						holder.tv_message.setText(ToolBox.getString(R.string.yi_tong_yi_yao_yue));
						break;
					case 4:
						holder.tv_message.setText(ToolBox.getString(R.string.che_xing_xin_xi));
						break;
					case 5:
						holder.tv_message.setText(ToolBox.getString(R.string.close_chat));
						break;
				}
			} else {
				holder.tv_message.setText(msg);
			}


			holder.tv_time.setText(TimeUtil.getTimestampString(new Date(lastTime)));
			// The failure marker applies only to outgoing messages whose send failed.
			if (lastMessage.direct == EMMessage.Direct.SEND && lastMessage.status == EMMessage.Status.FAIL) {
				holder.iv_msg_state.setVisibility(View.VISIBLE);
			} else {
				holder.iv_msg_state.setVisibility(View.GONE);
			}
		}

		return convertView;
	}
	private static class ViewHolder {
		ImageView iv_msg_state;
		//小头像
		CircleImageView iv_image;
		TextView tv_unread_msg_number;
		//对方名字
		TextView tv_name;
		//消息详情
		EmojiconTextView tv_message;
		//时间
		TextView tv_time;
		//品牌车系
		TextView tv_brand;
		//两个 品牌车系 TextView之间的竖线
		TextView tv_line_vertical;
	}

	/**
	 * Builds the one-line preview. A received location formats the sender id into location_recv
	 * and returns at once. An image drops the text after the last dot, so "car.jpg" becomes
	 * "[picture]car". An image with an empty file name gives "".
	 */
	private String getMessageDigest(EMMessage message, Context context) {
		String digest = "";
		switch (message.getType()) {
			case LOCATION: // 位置消息
				if (message.direct == EMMessage.Direct.RECEIVE) {
					digest = getStrng(context, R.string.location_recv);
					digest = String.format(digest, message.getFrom());
					return digest;
				} else {
					digest = getStrng(context, R.string.location_prefix);
				}
				break;
			case IMAGE: // 图片消息
				ImageMessageBody imageBody = (ImageMessageBody) message.getBody();
				String fileName  =imageBody.getFileName();
				if(!TextUtils.isEmpty(fileName)){
					if(fileName.contains("."))
						digest = "[picture]"+fileName.substring(0,fileName.lastIndexOf("."));
					else
						digest = "[picture]"+fileName;
				}
				break;
			case VOICE:// 语音消息
				digest = getStrng(context, R.string.voice);
				break;
			case VIDEO: // 视频消息
				digest = getStrng(context, R.string.video);
				break;
			case TXT: // 文本消息
				// Text flagged with "is_voice_call" is prefixed with "[voice call]".
				if (!message.getBooleanAttribute("is_voice_call", false)) {
					TextMessageBody txtBody = (TextMessageBody) message.getBody();
					digest = txtBody.getMessage();
				} else {
					TextMessageBody txtBody = (TextMessageBody) message.getBody();
					digest = "[voice call]" + txtBody.getMessage();
				}
				break;
			case FILE: // 普通文件消息
				digest = getStrng(context, R.string.file);
				break;
			// Unknown message types are logged and produce an empty preview.
			default:
				Logger.e(TAG, "unknow type");
				digest = "";
				return digest;
		}
		return digest;
	}
	String getStrng(Context context, int resId) {
		return context.getResources().getString(resId);
	}

}
