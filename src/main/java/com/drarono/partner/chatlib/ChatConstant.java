/*
 * Holds the attribute keys and int codes written into EMMessage chat messages, so that sender and
 * receiver agree on names such as sender_identity or order_id. It also has helpers that fill a
 * message from the user's stored profile. setBaseMessage marks the sender as a seller and adds
 * avatar, nickname, brand and user id read through UserPreferenceUtils, and setWantedCartype adds
 * order-related keys the same way. Every member is static, so callers use the class without an
 * instance.
 */
package com.drarono.partner.chatlib;

import com.easemob.chat.EMMessage;
import com.drarono.partner.tool.preferencetool.UserPreferenceUtils;

/**
 * Constants come in two kinds: String keys passed to EMMessage.setAttribute, and int codes stored
 * as values under those keys, such as the sender identity and the custom message types.
 */
public class ChatConstant {
	
	/**------公共属性-------**/
	/**
	 *  用户类型，0是买家，1是商家
	 */
	public static final String SENDER_IDENTITY = "sender_identity";
	/**
	 *  用户id
	 */
	public static final String USER_ID = "user_id";
	/**
	 *  用户昵称
	 */
	public static final String NICK_NAME = "nick_name";
	/**
	 * 用户头像
	 */
	public static final String PHOTO_URL = "photo_url";
	/**
	 * 十万询价车款
	 */
	public static final String CAR_FULLNAME = "car_fullname";
	/**
	 * 十万询价品牌
	 */
	public static final String BRAND_NAME = "brand_name";
	
	/**
	 * Attribute key for a user name. None of the helpers in this class writes it.
	 */
	public static final String USER_NAME = "user_name";
	
	/**
	 * Attribute key for a car price. As with USER_NAME, callers set it; these helpers do not.
	 */
	public static final String CAR_PRICE = "car_price";
	
	/**买家身份*/
	public static final int SENDER_IDENTITY_TYPE_BUYER = 0;
	/**商家身份*/
	public static final int SENDER_IDENTITY_TYPE_SALER = 1;
	
	/**------我卖出的车的对话详情顶部button状态码------**/
	public static final String ANDROID_ISFROM_PEERDETAIL = "android_isfrom_peerdetail";
	public static final String ANDROID_SEND_TO_NICKNAME = "android_send_to_nickname";
	public static final String ANDROID_SEND_TO_PHOTO = "android_send_to_photo";
	public static final String ANDROID_SEND_TO_BRANDNAME = "android_send_to_brandname";
	
    /**
     * Only a key string; nothing in this class reads or writes it.
     */
    public static final String ACCOUNT_REMOVED = "account_removed";
    
    /**------订单信息------**/
    //订单号
    public static final String ORDER_ID = "order_id";
    //预约时间
    public static final String APPOINTED_TIME = "appointed_time";
    //经销商地址
    public static final String DEALER_ADDRESS = "dealer_address";
    //经销商名称
    public static final String DEALER_NAME = "dealer_name";
    //购车人姓名
    public static final String PURCHASER_NAME = "purchaser_name";
    //购车人电话
    public static final String PURCHASER_PHONE = "purchaser_phone";
    /**
     * 服务员工姓名
     */
    public static final String WAITER_NAME = "waiter_name";
    
    /**------自定义消息  MessageType:custom------**/
	public static final String CUSTOM_MSGYPE = "custom_msgype";
	/**------自定义消息 customtype------**/
	public static final int CUSTOM_TYPE_NORMAL_TXT = 0;
	//求购车型
	public static final int CUSTOM_TYPE_WANTED_CARTYPE = 1;
	//预约
	public static final int CUSTOM_TYPE_APPOINT = 2;
	//顾客同意到店
	public static final int CUSTOM_TYPE_CUSTOMER_AGREED_ARRIVED_STORE = 3;
	//车类型
	public static final int CUSTOM_TYPE_CARTYPE_INFORMATION = 4;
	//关闭此次聊天
	public static final int CUSTOM_TYPE_CLOSE_CHAT = 5;
	
	/**------自定义消息内容属性 Attribute:message------**/
	/**
	 * 期望时间
	 */
	public static final String EXPECT_TIME = "expect_time";
	/**期望时间*/
	public static final int EXPECT_TIME_SEVEN_DAY = 1;
	/**期望时间*/
	public static final int EXPECT_TIME_ONE_MONTH = 2;
	/**期望时间*/
	public static final int EXPECT_TIME_THREE_MONTH = 3;
	/**
	 * 手机号
	 */
	public static final String CELL_PHONE = "cell_phone";
	
	/**
	 * Key for a title text attribute, which no helper here sets.
	 */
	public static final String TITLETEXT = "titletext";
	
	/**
	 * 车图片url
	 */
	public static final String IMG_URL = "img_url";
	
	
	
	/**------自定义消息  ActionMessage------**/
	
	/**自定义消息  ActionMessage ---- item_robots*/
	public static final String CHAT_ROBOT = "item_robots";
	/**自定义消息  ActionMessage ---- item_chatroom*/
	public static final String CHAT_ROOM = "item_chatroom";
	/**自定义消息  ActionMessage  ----item_groups*/
	public static final String GROUP_USERNAME = "item_groups";
	/**自定义消息  ActionMessage  ----item_new_friends*/
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	
	/**环信属性，ActionMessage属性值设置为此时，表示视频电话。*/
	public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
	/** 语音通话 */
	public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
	/** 机器人ACTION消息 */
	public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
	
	/**求车*/
	public static final int REQUEST_CODE = 10001;
	
	/**
	 * Call before sending so the receiver can tell who sent the message. All five values are read
	 * from UserPreferenceUtils at call time.
	 */
	public static void setBaseMessage(EMMessage message) {
		// The identity is always SENDER_IDENTITY_TYPE_SALER (1) and never the buyer code 0, so
		// every message built here marks its sender as a seller.
		message.setAttribute(SENDER_IDENTITY, SENDER_IDENTITY_TYPE_SALER);
		message.setAttribute(PHOTO_URL, UserPreferenceUtils.getUserAvatarNet());
		message.setAttribute(NICK_NAME, UserPreferenceUtils.getUserNickName());
		message.setAttribute(BRAND_NAME, UserPreferenceUtils.getUserMasterBrand());
		message.setAttribute(USER_ID, UserPreferenceUtils.getUid());
	}
	/**求买车型*/
	public static void setWantedCartype(EMMessage message) {
		// Fills seven order-related keys on the message, each from a UserPreferenceUtils getter
		// read at call time. Nothing is taken from the message itself.
		message.setAttribute(ChatConstant.ORDER_ID, UserPreferenceUtils.getUserAvatarNet());
		message.setAttribute(ChatConstant.DEALER_NAME, UserPreferenceUtils.getUserNickName());
		message.setAttribute(ChatConstant.APPOINTED_TIME, UserPreferenceUtils.getUserMasterBrand());
		message.setAttribute(ChatConstant.DEALER_ADDRESS, UserPreferenceUtils.getUserMasterBrand());
		message.setAttribute(ChatConstant.PURCHASER_NAME, UserPreferenceUtils.getUserMasterBrand());
		message.setAttribute(ChatConstant.CELL_PHONE, UserPreferenceUtils.getUserMasterBrand());
		message.setAttribute(ChatConstant.WAITER_NAME, UserPreferenceUtils.getUserMasterBrand());
	}
	/**预约*/
	public static void setAppoint() {
		
	}
	
	/**顾客同意到店*/
	public static void setCustomTypeCustomerAgreedArrivedStore() {
		
	}
	/**十万询价单*/
	public static void setCarTypeInformation() {
		
	}
}
