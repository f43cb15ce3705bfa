package com.drarono.partner.finals;

import com.drarono.partner.DraroNoPartnerApplication;
import com.drarono.partner.R;

/**
 * 服务器接口地址，都建在一个基址上；基址是字符串资源 server_url（指向本机的服务器）
 */
public class Urls {

	public static final String BASE = DraroNoPartnerApplication.getInstance().getString(R.string.server_url);

	// 用户
	public static final String USER_REGISTER_CODE = BASE + "user/register_code";
	public static final String USER_REGISTER = BASE + "user/register";
	public static final String USER_LOGIN = BASE + "user/login";
	public static final String USER_LOGOUT = BASE + "user/logout";
	public static final String MODIFY_PWD = BASE + "user/modify_pwd";
	public static final String REGISTER_PROTOCOL = BASE + "user/protocol";
	public static final String USERINFO = BASE + "user/info";
	public static final String USERINFOQUERY = BASE + "user/info_query";
	public static final String UPLOAD_AVATAR_URL = BASE + "user/upload_image";
	public static final String USERIMGAUTHENT = BASE + "user/image_authent";
	public static final String MYPER_CENTER = BASE + "user/center";
	public static final String USER_QRCODE = BASE + "user/qrcode";
	public static final String USER_FEEDBACK = BASE + "user/feedback";
	public static final String UPLOAD_LOCATION = BASE + "user/location";

	// 推送
	public static final String USER_PUSH_LIST = BASE + "push/list";
	public static final String USER_PUSH_SET = BASE + "push/set";
	public static final String USER_PUSH_GET = BASE + "push/get";
	public static final String MESSAGE_PUSH = BASE + "push/register";

	// 城市、品牌、经销商
	public static final String CITY_LIST = BASE + "car/city_list";
	public static final String BRAND_LIST = BASE + "car/brand_list";
	public static final String FOURS_SHOP_LIST = BASE + "car/dealer_list";

	// 询单、订单
	public static final String ASKPRICE = BASE + "order/askprice";
	public static final String PRICE_DETAIL = BASE + "order/price_detail";
	public static final String SALER_QUOTE = BASE + "order/quote";
	public static final String UNREAD_ORDERS = BASE + "order/read";
	public static final String ORDER_LIST = BASE + "order/list";
	public static final String ORDER_DETAIL = BASE + "order/detail";
	public static final String ORDER_HISTORY = BASE + "order/history";
	public static final String EDITORDERDAILINFO = BASE + "order/call";

	// 钱包
	public static final String JD_MYPURSE = BASE + "wallet/purse";
	public static final String JD_ECARD_EXCHANGE = BASE + "wallet/exchange";
	public static final String JD_ECARD_LIST = BASE + "wallet/ecard_list";

	// 同行、好友
	public static final String CONTACT_LIST = BASE + "friend/list";
	public static final String CONTACT_DELETE = BASE + "friend/delete";
	public static final String APPLY_NOTIFY_LIST = BASE + "friend/apply_list";
	public static final String FRIEND_ADD = BASE + "friend/add";
	public static final String FIND_FRIEND = BASE + "friend/find";
	public static final String NEAR_BY_PEER_LIST = BASE + "friend/nearby";
	public static final String PEER_DETAIL = BASE + "friend/peer_detail";
	public static final String ADD_FRIEND_LIST = BASE + "friend/invite_list";
	public static final String INVITE_FRIEND = BASE + "friend/invite";

	// 客户
	public static final String CUSTOMER_CONSULTATION = BASE + "customer/consultation";
	public static final String INVITE_ARRIVE_STORE = BASE + "customer/invite_arrive";
}
