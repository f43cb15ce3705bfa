/*
 * Wraps android.util.Log so that each call writes only when DEBUGABLE is true. The flag starts
 * false and nothing in this class sets it, so all five methods produce no output as written.
 */
package com.drarono.partner.tool;

import android.util.Log;

/**
 * 输出日志
 */
public class Logger {

    /**
     * Checked on every call. Setting it to true turns on output for all levels at once.
     */
    private static boolean DEBUGABLE = false;
    private static final int VERBOSE = 1;
    private static final int DEBUG = VERBOSE+1;
    private static final int INFO = DEBUG+1;
    private static final int WARN = INFO+1;
    private static final int ERROR = WARN+1;
    private static final int LEVER = ERROR+1;

    public static void v(String tag, String msg) {
        if(DEBUGABLE) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if(DEBUGABLE) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if(DEBUGABLE) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if(DEBUGABLE) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if(DEBUGABLE) {
            Log.e(tag, msg);
        }
    }
}
