package com.drarono.partner.tool.preferencetool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置。put / remove 先缓存在同一个 Editor 里，commit 之后才写入
 */
public class PreferenceTool {

    private static final String NAME = "drarono_partner";
    private static SharedPreferences sp;
    private static SharedPreferences.Editor editor;

    /**
     * 在 Application.onCreate 中最先调用
     */
    public static void initialize(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    public static String get(String key) {
        return sp.getString(key, "");
    }

    public static String get(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public static boolean get(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public static int get(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public static long get(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public static void put(String key, String value) {
        editor.putString(key, value);
    }

    public static void put(String key, boolean value) {
        editor.putBoolean(key, value);
    }

    public static void put(String key, int value) {
        editor.putInt(key, value);
    }

    public static void put(String key, long value) {
        editor.putLong(key, value);
    }

    public static void remove(String key) {
        editor.remove(key);
    }

    public static void commit() {
        editor.commit();
    }
}
