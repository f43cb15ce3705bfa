package com.drarono.partner.tool;

/**
 * 关于APP的完全常量
 */
public class AppConstants {

	public static final String SP_UPDATETIME = "updatetime";

	/** 最新版本更新 */
	public static final String SP_NEWVERSION_FIRST_START = "newversion_start";

	/** 获取版本号 */
	public static final String SP_VERSIONCODE = "vensioncode";

	/** 一大波新闻推送 */
	public static final String SP_NEWSPUSH = "newspush";

	/** 应用推荐 */
	public static final String SP_APPNUMBERPUSH = "appnumberpush";

	/** 应用推送时间 */
	public static final String SP_APPPUSHTIEM = "apppushtime";

	/** APP广告 */
	public static final String SP_MORE_ADVNEW = "moreadvnew";

	/** APP广告——type */
	public static final String SP_MORE_ADVSTATUS = "moreadvstatus";

	/** APP广告——version */
	public static final String SP_MORE_ADVVERSION = "moreadvversion";

	/** APP广告——imgUrl */
	public static final String SP_MORE_ADVIMGURL = "moreadvimgurl";

	/** APP广告——--Url */
	public static final String SP_MORE_ADVURL = "moreadvurl";

	/** APP广告——上一次时间 */
	public static final String SP_MORE_ADTIME = "adTime";

	/** 省ID */
	public static final String SP_PROVINCEID = "provinceId";

	/** 当前城市ID */
	public static final String SP_CURRENT_CITY_ID = "currentcityid";

	/** 当前城市ID */
	public static final String SP_CITYID = "cityid";

	/** 当前城市名称 */
	public static final String SP_CITYNAME = "cityname";

	/** 当前城市名称-是否完成 */
	public static final String SP_CURRENT_CITY_FINISH = "currentfinsh";

	/** 当前城市名称 */
	public static final String SP_CURRENT_CITY = "currentcity";

	/** 当前城市-纬度 */
	public static final String SP_CURRENT_CITY_LAT = "latitude_city";

	/** 当前城市-经度 */
	public static final String SP_CURRENT_CITY_LONG = "longitude_city";

	/** 检查更新 */
	public static final String SP_APP_UPDATETIME = "updateTime";

	/** 升级版本 需要更新 */
	public static final String SP_NEED_UPDATE = "need_update";

	/** 组件更新 */
	public static final String SP_COMPONENT_UPDATENEW = "component_update";

	/** 最新广告 */
	public static final String SP_COMPONENT_ADVNEW = "component";

	/** 网络设置 */
	public static final String SP_COMPONENT_SETTING = "component_setting";

	/** 更多更新详情 */
	public static final String SP_MORE_UPDATE = "more_update";

	/** 网络设置——3G省流 */
	public static final String SP_3G_LOWPIC = "lowpic";

	/** 网络设置——3G省流开启 */
	public static final String SP_3G_LOWPIC_START = "lowpic_start";

	/** 新闻评论提示-日期 */
	public static final String SP_CURDATE_START = "curdate_start";

	public static final String SP_ADV_URL = "adv_url";
	public static final String SP_CUR_DATE = "curdate";

	/** 适配 */
	public static final String SP_ITEM = "item";

	/**车型展示*/
	public static final String SP_SELECT_CAR_SHOW = "select_car_show";

	/** 微博uid */
	public static final String SP_WEIBO_UID = "uid";

	/** 微博expires */
	public static final String SP_WEIBO_EXPIRESIN = "expires_in";

	/** 微博accesstoken */
	public static final String SP_WEIBO_ACCESSTOKEN = "access_token";

	/** 微博关注 */
	public static final String SP_WEIBO_GUANZHU = "guanzhu";

	/** 友盟用户反馈 */
	public static final String SP_UMENG_FEEDBACK = "umeng_feedback";

	/** 一呼百应开关 */
	public static final String SP_DEALER_ASKPRICE = "dealer_askprice_start";

	/** 是否为新用户 */
	public static final String SP_ISNEWUSER = "isnewuser";

	/** 广告点开关 */
	public static final String SP_BRANDTYPE_START = "brandtype_start";

	/** 用户 */
	public static final String SP_USERINFO_USERID = "userid";

	/** 用户名称 */
	public static final String SP_USERINFO_USERNAME = "username";

	/** 用户uid */
	public static final String SP_USERINFO_USERUID = "user_token";

	/** 用户等级 */
	public static final String SP_USERINFO_USERGRADE = "usergrade";

	/** 用户头像 */
	public static final String SP_USERINFO_USERAVATAR = "useravatar";

	/** 用户头像 本地头像 */
	public static final String SP_USERINFO_LOCALAVATAR = "localavatar";

	/** 用户发帖数 */
	public static final String SP_USERINFO_POSTCOUNT = "postcount";

	/** 用户金钱 */
	public static final String SP_USERINFO_MONEY = "money";

	/** 收藏车型 */
	public static final String SP_FAVORITE_CAR_TTYPE = "favorite_cartype";

	public static final int SERVICE_ID_PUSH = 1;

	public static final int SERVICE_ID_APPLYPUSH = 2;

	public static final String WEIBO_ID = "YOUR_WEIBO_APP_ID";

	public static final String Sim_Serial_Number = "Sim_Serial_Number"; //卡序列号

	public static final String Android_id = "Android_id";


	public static final String SP_DEVICE_ID = "sp_device_id";

	/**
	 *收藏论坛
	 */
	public static final String SP_FAVORITE_FORUM = "favorite_forum";

	/**
	 *收藏话题
	 */
	public static final String SP_FAVORITE_TOPIC = "favorite_topic";

	/**
	 * 定位开关
	 */
	public static final String SP_LOCATION_SWITCH = "location_switch";

	/**
	 * 车型最新的ID , name
	 */
	public static final String SP_PROMOTIONRANK_SERIALID = "promotionrank_serialid";
	public static final String SP_PROMOTIONRANK_SERIALNAME = "promotionrank_serialname";
}
