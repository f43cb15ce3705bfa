/*
 * Shows Android toast messages through one shared Toast that is reused, so each new message
 * replaces the text and duration of the current toast rather than stacking up a new one. The
 * showMessage overloads start a short thread that posts to a main-looper Handler, so the toast is
 * built and shown on the main thread whatever thread calls them. showShortToast,
 * showNetworkErrorToast and makeText call getToast directly on the caller's thread. Overloads
 * without a Context use the application instance.
 */
package com.drarono.partner.tool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.drarono.partner.R;
import com.drarono.partner.DraroNoPartnerApplication;

/**
 * Toast 管理类
 *
 */
public class ToastUtil {

    /**
     * Bound to the main looper, so runnables posted here run on the UI thread even when
     * showMessage is called from a background thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The single toast shared by every method. It is created on the first getToast call with that
     * call's context and is then kept for the life of the process.
     */
    private static Toast toast = null;
    /**
     * Lock held by both showMessage paths around getToast plus show, so two posted messages never
     * update the shared toast at the same time.
     */
    private static Object synObj = new Object();
    public static int LENGTH_LONG = Toast.LENGTH_LONG;
    public static int LENGTH_SHORT = Toast.LENGTH_SHORT;

    /**
     * 获取toast
     *
     * @param ctx
     * @param text
     * @param duration
     * @return
     */
    public static Toast makeText(Context ctx, String text, int duration) {
        return getToast(ctx, text, duration);
    }

    /**
     * 获取toast
     *
     * @param ctx
     * @param resId
     * @param duration
     * @return
     */
    public static Toast makeText(Context ctx, int resId, int duration) {
        // The resource id is turned into a string through the given context before the shared
        // toast is fetched.
        return getToast(ctx, ctx.getString(resId), duration);
    }

    /**
     * 显示toast，默认显示时间为Toast.LENGTH_SHORT
     */
    public static void showMessageShort(Context act, final String msg) {
        showMessage(act, msg, Toast.LENGTH_SHORT);
    }

    /**
     * 显示toast，默认显示时间为Toast.LENGTH_SHORT
     */
    public static void showMessageShort(Context act, final int msg) {
        showMessage(act, msg, Toast.LENGTH_SHORT);
    }

    public static void showMessageShort(final String msg) {
        showMessage(DraroNoPartnerApplication.getInstance(), msg, Toast.LENGTH_SHORT);
    }

    public static void showMessageLong(final String msg) {
        showMessage(DraroNoPartnerApplication.getInstance(), msg, Toast.LENGTH_LONG);
    }


    /**
     * 默认显示时间为Toast.LENGTH_LONG
     */
    public static void showMessageLong(Context act, final String msg) {
        showMessage(act, msg, Toast.LENGTH_LONG);
    }

    /**
     * 默认显示时间为Toast.LENGTH_LONG
     */
    public static void showMessageLong(Context act, final int msg) {
        showMessage(act, act.getString(msg), Toast.LENGTH_LONG);
    }

    /**
     * A null or empty msg returns at once and nothing is shown. Otherwise the text is captured and
     * shown later on the main thread, so the call returns before the toast appears.
     */
    private static void showMessage(final Context act, final String msg, final int len) {
        if (!TextUtils.isEmpty(msg)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (synObj) {
                                getToast(act, msg, len).show();
                            }
                        }

                    });

                }
            }).start();
        }
    }

    /**
     * Unlike the String version there is no emptiness check here. The resource is resolved inside
     * the posted runnable, on the main thread.
     */
    public static void showMessage(final Context act, final int msg, final int len) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        synchronized (synObj) {
                            getToast(act, act.getString(msg), len).show();
                        }

                    }

                });
            }
        }).start();
    }

    @SuppressLint("ShowToast")
    private static Toast getToast(Context ctx, final String text, int duration) {
        CharSequence curText;
        // Null or empty text becomes "", so setText below always receives a non-null value.
        if (TextUtils.isEmpty(text)) {
            curText = "";
        } else {
            curText = text;
        }
        try {
            // Only the first call creates the toast. Later calls ignore ctx and reuse the toast
            // built with the first context.
            if (toast == null) {
                toast = Toast.makeText(ctx, curText, duration);
            }
        } catch (Exception e) {
            // Any failure while creating the toast is rethrown unchecked, so callers are not
            // forced to catch it.
            throw new RuntimeException(e);
        }
        // Applied on every call, including reuse, which is how a new message overwrites the text
        // and duration of the previous one.
        toast.setText(curText);
        toast.setDuration(duration);
        return toast;
    }

    /**
     * 空实现
     */
    public static void showImageToast(Context context, int resId) {
    }

    /**
     * 空实现
     */
    public static void showImgToast(Context context, int resId) {
    }

    /**
     * Toast显示时间较短
     *
     * @param context
     * @param id
     */
    public static void showShortToast(Context context, int id) {
        // Shown directly on the calling thread with no handler hop.
        getToast(context, context.getString(id), Toast.LENGTH_SHORT).show();
    }

    /**
     * toast 短时间显示
     *
     * @param context
     * @param str
     */
    public static void showShortToast(Context context, String str) {
        getToast(context, str, Toast.LENGTH_SHORT).show();
    }

    public static void showNetworkErrorToast(Context context) {
        // With a null context nothing is shown.
        if (context!=null) {
            getToast(context, context.getString(R.string.dataexception), Toast.LENGTH_SHORT).show();
        }
    }

}
