/*
 * Gives typed getters and setters over PreferenceTool for push settings: the master push and
 * do-not-disturb toggles, vibration and sound flags, per-section counters, a red-dot value and an
 * upload flag. Each setter writes one key and then calls PreferenceTool.commit, so every change
 * gets its own commit. Getters supply defaults for absent keys: true for the four toggles, false
 * for the upload flag and -1 for every int value, so callers can tell an unsaved count from zero.
 */
package com.drarono.partner.tool.preferencetool;

/**
 * 消息推送
 */
public class MessagePushPreferenceUtils {

    /**
     * 推送总开关
     */
    public static final String TOGGLE_PUSH = "toggle_push";
    /**
     * 推送勿扰状态
     */
    public static final String TOGGLE_DISTURB = "toggle_disturb";

    /**
     * Keys for the vibration and sound toggles; their getters return true until false has been
     * saved.
     */
    public static final String TOGGLE_SHOCK = "toggle_shock";
    public static final String TOGGLE_VOICE = "toggle_voice";
    /**
     * Key for the value written by saveMessagePoint and read by getMessagePoint with a -1 default.
     */
    public static final String SP_MINE_POINT = "sp_mine_point";

    public static final String UMENG_ALAIS = "umeng_alais";
    public static final String UMENG_USER_ALAIS = "umeng_user_alais";
    public static final String UMENG_USER_ALAIS_NULL = "umeng_user_alais_null";

    //订单和询价消息
    public static final String PUSH_ORDER_ENQUIRY_POINT = "push_order_enquiry_point";
    /**
     * Per-section counter keys; each getter below reads an int and returns -1 when the key was
     * never saved.
     */
    public static final String PUSH_ADDRESS_LIST_POINT = "push_address_list_point";
    public static final String PUSH_MINE_POINT = "push_mine_point";
    public static final String PUSH_IDENTITY_EXAMINE_POINT = "push_identity_examine_point";
    /**
     * Boolean key read with a false default, so the flag stays false until
     * saveUpLoadConfigToSevice(true) runs.
     */
    public static final String PUSH_UPLOAD_CONFIG = "push_upload_config";

    public static boolean getPushMessageShockState(){
        return PreferenceTool.get(TOGGLE_SHOCK,true);
    }
    public static boolean getPushMessageVoiceState(){
        return PreferenceTool.get(TOGGLE_VOICE,true);
    }
    public static void savePushMessageShockState(boolean isPoint){
        PreferenceTool.put(TOGGLE_SHOCK,  isPoint);
        PreferenceTool.commit();
    }
    public static void savePushMessageVoiceState(boolean isPoint){
        PreferenceTool.put(TOGGLE_VOICE,  isPoint);
        PreferenceTool.commit();
    }
    /**
     * UserPreferenceUtils.clearUserInformation removes this key, so getPushOrderAndEnquiryPoint
     * returns -1 again after a clear.
     */
    public static void savePushOrderAndEnquiryPoint(int number){
        PreferenceTool.put(PUSH_ORDER_ENQUIRY_POINT, number);
        PreferenceTool.commit();
    }
    public static void savePushAddressListMessagePoint(int number){
        PreferenceTool.put(PUSH_ADDRESS_LIST_POINT, number);
        PreferenceTool.commit();
    }
    public static void savePushMineMessagePoint(int number){
        PreferenceTool.put(PUSH_MINE_POINT, number);
        PreferenceTool.commit();
    }
    public static void savePushIdentityMessagePoint(int number){
        PreferenceTool.put(PUSH_IDENTITY_EXAMINE_POINT, number);
        PreferenceTool.commit();
    }
    public static int getPushIdentityPoint(){
        return PreferenceTool.get(PUSH_IDENTITY_EXAMINE_POINT,-1);
    }
    public static int getPushOrderAndEnquiryPoint(){
        return PreferenceTool.get(PUSH_ORDER_ENQUIRY_POINT,-1);
    }
    public static int getPushAddressListMessagePoint(){
        return PreferenceTool.get(PUSH_ADDRESS_LIST_POINT,-1);
    }
    public static int getPushMineMessagePoint(){
        return PreferenceTool.get(PUSH_MINE_POINT,-1);
    }

    /**保存 我页面 红点状态
     */
    public static void saveMessagePoint(int isPoint){
        // The int argument is stored unchanged despite its isPoint name; any value, including 0,
        // replaces the -1 default.
        PreferenceTool.put(SP_MINE_POINT,  isPoint);
        PreferenceTool.commit();
    }
    public static int getMessagePoint() {
        return PreferenceTool.get(SP_MINE_POINT,-1);
    }

    public static void saveUpLoadConfigToSevice(boolean isSave){
        PreferenceTool.put(PUSH_UPLOAD_CONFIG,  isSave);
        PreferenceTool.commit();
    }
    public static boolean getUpLoadConfigService() {
        return PreferenceTool.get(PUSH_UPLOAD_CONFIG,false);
    }

    /**
     * 开启关闭勿扰
     */
    public static boolean getDisturb(){
        // Defaults to true; clearUserInformation also saves true here, so a cleared user starts
        // with this flag on.
        return PreferenceTool.get(TOGGLE_DISTURB,true);
    }
    public static void saveDisturb(boolean isPoint){
        PreferenceTool.put(TOGGLE_DISTURB,  isPoint);
        PreferenceTool.commit();
    }
    /**
     * 开启关闭推送
     */
    public static  boolean getPushSwitch(){
        // Defaults to true, and clearUserInformation saves true again, so the master push switch
        // reads as on after a clear.
        return PreferenceTool.get(TOGGLE_PUSH, true);
    }
    public static void savePushSwitch(boolean isPoint) {
        PreferenceTool.put(TOGGLE_PUSH, isPoint);
        PreferenceTool.commit();
    }
}
