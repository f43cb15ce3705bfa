/*
 * Login helpers built on the locally stored uid, plus the sequence that runs after a successful
 * login: push setup, settings upload and the favorites sync flag.
 */
package com.drarono.partner.tool;

import android.content.Context;
import android.text.TextUtils;

import com.drarono.partner.tool.preferencetool.PreferenceTool;
import com.drarono.partner.tool.preferencetool.UserPreferenceUtils;

/**
 *
 * 用户相关
 */
public class UserUtil {
    /**
     * 用户是否登录（本地保存的uid非空）
     *
     * @return
     */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(UserPreferenceUtils.getUid());
    }

    public static int getUserId() {
        // Integer.valueOf throws NumberFormatException when the uid is empty or not numeric, so
        // check isLogin first.
        return Integer.valueOf(UserPreferenceUtils.getUid());
    }


    public static void userExit() {
    }

    public static void MessageCountChange(int count) {
    }

    private static void removeMessageByType(int count) {
    }

    /**
     * 用户登录成功后调用.
     */
    public static void userLoginSucess(Context activity) {
        //开启友盟推送, 并且将用户与别名映射绑定.
        new UmengPushUtil(activity).enableUmengPush();
        // Uploads the settings right away, without waiting for the alias task, which uploads them
        // again once it succeeds.
        UmengPushUtil.upLoadToService(activity);
        openSpFavoriteAsyn();
    }

    /**
     * 登录后打开收藏车型的同步标记
     */
    private static void openSpFavoriteAsyn() {
        // Marks favorite car types for syncing. closeSpFavoriteAsyn clears the same key.
        PreferenceTool.put("favorite_cartype", true);
        PreferenceTool.commit();
    }

    public static void closeSpFavoriteAsyn() {
        PreferenceTool.put("favorite_cartype", false);
        PreferenceTool.commit();
    }



}
