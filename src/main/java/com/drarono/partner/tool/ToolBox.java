package com.drarono.partner.tool;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.drarono.partner.DraroNoPartnerApplication;
import com.drarono.partner.module.login.LoginFragmentActivity;
import com.drarono.partner.tool.preferencetool.UserPreferenceUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 常用工具：资源、尺寸、键盘、登录状态等
 */
public class ToolBox {

    private static Context app() {
        return DraroNoPartnerApplication.getInstance();
    }

    public static String getString(int resId) {
        return StringUtil.getString(resId);
    }

    public static int getColor(int resId) {
        return app().getResources().getColor(resId);
    }

    public static ColorStateList getColorStateList(int resId) {
        return app().getResources().getColorStateList(resId);
    }

    public static int dip2px(int dp) {
        return dip2px(app(), dp);
    }

    public static int dip2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Application 的 LayoutInflater
     */
    public static LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(app());
    }

    public static View inflate(int layoutRes) {
        return getLayoutInflater().inflate(layoutRes, null);
    }

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean isLogin() {
        return UserUtil.isLogin();
    }

    /**
     * 退出登录后：解绑推送别名、清除用户信息、关闭所有页面、打开登录页
     */
    public static void userExitHandle(Activity activity) {
        new UmengPushUtil(activity).deleteAlalsUmengPush();
        UserPreferenceUtils.clearUserInformation();
        DraroNoPartnerApplication.getInstance().exit();
        LoginFragmentActivity.openActivity(activity);
    }

    /**
     * 本页满一页（size >= pageSize）才可能有下一页
     */
    public static boolean hasNextPage(List<?> page, int pageSize) {
        return page != null && page.size() >= pageSize;
    }

    public static String numberFomat(String number, String pattern) {
        return new DecimalFormat(pattern).format(Double.parseDouble(number));
    }

    public static void hideSoftKeyBoardNew(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    public static void hideInputMethodFromWindow(Context context, View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean existSDCard() {
        return isSdCardAvailable();
    }

    /**
     * 本应用的进程是否在前台
     */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo p : processes) {
                if (p.processName.equals(context.getPackageName())) {
                    return p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    /**
     * 与日期选择框写入的格式相同
     */
    public static String getStringDate(long millis) {
        return new SimpleDateFormat("yyyy年MM月dd日  HH:00", Locale.CHINA).format(new Date(millis));
    }

    /**
     * 距离（米）：1000 米以内显示 m，以上显示 km
     */
    public static String getDistance(String meters) {
        try {
            double d = Double.parseDouble(meters);
            return d < 1000 ? (int) d + "m" : new DecimalFormat("0.0").format(d / 1000) + "km";
        } catch (NumberFormatException e) {
            return meters;
        }
    }

    public static String getCurrentVersionName(Context context) {
        return DeviceInfoUtils.getInstance().getAppVersionName();
    }

    public static String convertStreamToString(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        try {
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            is.close();
        }
        return out.toString("UTF-8");
    }
}
