/*
 * Keeps the signed-in user's profile and session values in the PreferenceTool store, nearly all as
 * strings, with one boolean HX login flag. Each put method writes one key and commits straight
 * away, and each get reads that same key back. clearUserInformation wipes account data: it removes
 * a fixed set of keys, including three city and province keys named only by literal strings,
 * resets the push switch and do-not-disturb flags to true through MessagePushPreferenceUtils, and
 * finishes with one commit.
 */
package com.drarono.partner.tool.preferencetool;

/**
 * sp
 */
public class UserPreferenceUtils {

    private static final String TAG = "UserPreferenceUtils";
    public static final String LNG = "lng";
    public static final String LAT = "lat";
    public static final String UID = "uid";
    public static final String SESSION_ID = "sessionid";
    public static final String STEP = "step";
    public static final String USER_STATUS = "user_status";
    public static final String IDPHOTO = "idphoto";
    public static final String MP = "mp";

    public static final String DEALER_ID = "dealer_id";
    /**
     * Two avatar keys: getUserAvatarNet uses "avatar" and getUserAvatarLocal uses "avatar_loc";
     * only "avatar" is removed by clearUserInformation.
     */
    public static final String USER_AVATAR = "avatar";
    public static final String USER_AVATAR_LOC = "avatar_loc";
    public static final String DEALER_NAME = "dealer_name";
    public static final String HX_USERID = "hx_userid";
    public static final String HX_USERPWD = "hx_userpwd";
    public static final String CURRENTACTIVITY = "currentactivity";

    /**
     * Boolean key, unlike the string keys here; getHxIsLogin reads it with a false default.
     */
    public static final String HX_ISLOGIN = "hx_islogin";

    //品牌
    public static final String MASTERBRAND = "masterbrand";
    public static final String BRAND = "brand";
    //昵称
    public static final String NICKNAME = "nickname";
    //电话
    public static final String PHONE = "phone";
    //名字
    public static final String UNAME = "uname";

    public static String getPhone() {
        return PreferenceTool.get(PHONE);
    }

    public static void putPhone(String phone) {
        PreferenceTool.put(PHONE, phone);
        PreferenceTool.commit();
    }

    public static String getUserBrand() {
        return PreferenceTool.get(BRAND);
    }

    public static String getUserNickName() {
        return PreferenceTool.get(NICKNAME);
    }

    public static String getUserMasterBrand() {
        return PreferenceTool.get(MASTERBRAND);
    }

    public static void putUserBrand(String brand) {
        PreferenceTool.put(BRAND, brand);
        PreferenceTool.commit();
    }

    public static void putUserMasterBrand(String masterBrand) {
        PreferenceTool.put(MASTERBRAND, masterBrand);
        PreferenceTool.commit();
    }

    public static void putUserNickName(String nickname) {
        PreferenceTool.put(NICKNAME, nickname);
        PreferenceTool.commit();
    }

    public static String getUserAvatarLocal() {
        return PreferenceTool.get(USER_AVATAR_LOC);
    }


    public static void putUserAvatarLocal(String avatarLoc) {
        PreferenceTool.put(USER_AVATAR_LOC, avatarLoc);
        PreferenceTool.commit();
    }


    public static String getUid() {
        return PreferenceTool.get(UID);
    }

    /**
     * The argument is stored as the uid even though the parameter is named userName; putSessionId,
     * putStep and putUserStatus do the same for their own keys.
     */
    public static void putUid(String userName) {
        PreferenceTool.put(UID, userName);
        PreferenceTool.commit();
    }

    public static String getSessionId() {
        return PreferenceTool.get(SESSION_ID);
    }

    public static void putSessionId(String userName) {
        PreferenceTool.put(SESSION_ID, userName);
        PreferenceTool.commit();
    }

    public static String getStep() {
        return PreferenceTool.get(STEP);
    }

    public static void putStep(String userName) {
        PreferenceTool.put(STEP, userName);
        PreferenceTool.commit();
    }

    public static String getUserStatus() {
        return PreferenceTool.get(USER_STATUS);
    }

    public static void putUserStatus(String userName) {
        PreferenceTool.put(USER_STATUS, userName);
        PreferenceTool.commit();
    }

    /**
     * Removes a fixed key set; phone, nickname, brand, master brand, uname, local avatar, lat and
     * lng are not listed and survive the clear.
     */
    public static void clearUserInformation() {
        PreferenceTool.remove(UID);
        PreferenceTool.remove(SESSION_ID);
        PreferenceTool.remove(USER_STATUS);
        PreferenceTool.remove(IDPHOTO);
        PreferenceTool.remove(MP);
        PreferenceTool.remove(STEP);
        PreferenceTool.remove(DEALER_ID);
        PreferenceTool.remove(USER_AVATAR);
        PreferenceTool.remove(DEALER_NAME);
        PreferenceTool.remove(HX_USERID);
        PreferenceTool.remove(HX_USERPWD);
        PreferenceTool.remove(HX_ISLOGIN);
        // These three keys are removed by literal string because this class declares no constants
        // for them; the spelling must match the writer's exactly.
        PreferenceTool.remove("cityid");
        PreferenceTool.remove("provinceid");
        PreferenceTool.remove("cityname");
        PreferenceTool.remove(CURRENTACTIVITY);

        // After this removal getPushOrderAndEnquiryPoint returns its -1 default again.
        PreferenceTool.remove(MessagePushPreferenceUtils.PUSH_ORDER_ENQUIRY_POINT);

        // Resets both flags to true, the same value their getters return when the keys are unset.
        MessagePushPreferenceUtils.savePushSwitch(true);
        MessagePushPreferenceUtils.saveDisturb(true);

        PreferenceTool.commit();
    }

    public static void putDealerId(String dealer_id) {
        PreferenceTool.put(DEALER_ID, dealer_id);
        PreferenceTool.commit();
    }

    public static void putDealerName(String dealer_name) {
        PreferenceTool.put(DEALER_NAME, dealer_name);
        PreferenceTool.commit();
    }

    public static String getUserAvatarNet() {
        return PreferenceTool.get(USER_AVATAR);
    }

    public static void putUserAvatarNet(String avatar) {
        PreferenceTool.put(USER_AVATAR, avatar);
        PreferenceTool.commit();
    }

    public static String getUserMP() {
        return PreferenceTool.get(MP);
    }

    /**
     * The argument is stored under MP whatever its avatar name suggests; putUserIDPHOTO likewise
     * stores under IDPHOTO.
     */
    public static void putUserMP(String avatar) {
        PreferenceTool.put(MP, avatar);
        PreferenceTool.commit();
    }

    public static String getUserIdPhoto() {
        return PreferenceTool.get(IDPHOTO);
    }

    public static void putUserIDPHOTO(String avatar) {
        PreferenceTool.put(IDPHOTO, avatar);
        PreferenceTool.commit();
    }

    /**
     * Coordinates are read and written as strings, not numbers.
     */
    public static String getLat() {
        return PreferenceTool.get(LAT);
    }

    public static void putLat(String lat) {
        PreferenceTool.put(LAT, lat);
        PreferenceTool.commit();
    }

    public static String getLng() {
        return PreferenceTool.get(LNG);
    }

    public static void putLng(String lng) {
        PreferenceTool.put(LNG, lng);
        PreferenceTool.commit();
    }

    public static void putHxUserId(String hx_userid) {
        PreferenceTool.put(HX_USERID, hx_userid);
        PreferenceTool.commit();
    }

    /**
     * Stores the HX password under HX_USERPWD; clearUserInformation removes it along with
     * HX_USERID and HX_ISLOGIN.
     */
    public static void puHxUserPwd(String hx_userpwd) {
        PreferenceTool.put(HX_USERPWD, hx_userpwd);
        PreferenceTool.commit();
    }

    public static String getHxUserPwd() {
        return PreferenceTool.get(HX_USERPWD);
    }

    public static String getHxUserId() {
        return PreferenceTool.get(HX_USERID);
    }

    public static String getUname() {
        return PreferenceTool.get(UNAME);
    }

    /**
     * uname is kept apart from nickname and is not removed by clearUserInformation.
     */
    public static void putUname(String uname) {
        PreferenceTool.put(UNAME, uname);
        PreferenceTool.commit();
    }

    public static void putHxIsLogin(boolean isLogin) {
        PreferenceTool.put(HX_ISLOGIN, isLogin);
        PreferenceTool.commit();
    }

    /**
     * Returns false until putHxIsLogin(true) has run, and again after clearUserInformation removes
     * the key.
     */
    public static boolean getHxIsLogin() {
       return PreferenceTool.get(HX_ISLOGIN,false);
    }


    /**
     * Keeps the given class name string; clearUserInformation removes it.
     */
    public static void putCurrentActivity(String localClassName) {
        PreferenceTool.put(CURRENTACTIVITY, localClassName);
        PreferenceTool.commit();
    }

    public static String getCurrentActivity() {
        return PreferenceTool.get(CURRENTACTIVITY);
    }


}
