/*
 * Keeps one shared, non-cancelable progress dialog for the app and lets several callers share it
 * through string keys. show() needs the main thread and a live Activity. It reuses the dialog when
 * it already belongs to that Activity; otherwise it replaces it, and in both cases it adds the
 * caller's key to a set. dismiss(key) removes that key and hides the dialog only once the set is
 * empty. A main-thread Handler also closes the dialog 40 seconds after the latest show.
 */
package com.drarono.partner.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarono.partner.R;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class EasyProgressDialog {
    private static PDialog mProgressDialog;
    /**
     * Keys of the callers holding the dialog open; an empty or null key is stored as DEFAULT_KEY.
     */
    private static Set<String> keys = new HashSet<String>();
    private static Handler mHandler;
    private static final String DEFAULT_KEY = "default";

    /**
     * When this fires it hides the dialog but leaves the keys in place; the next show on the same
     * Activity drops them because the dialog is no longer showing.
     */
    private static Runnable dismiss_30 = new Runnable() {
        @Override
        public void run() {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }

        }
    };

    public static void show(Context context, String str){
        EasyProgressDialog.show(context, DEFAULT_KEY, str, false);
    }
    
    public static void dismiss() {
        EasyProgressDialog.dismiss(DEFAULT_KEY);
    }
    
    /**
     * 显示进度条
     * @param context
     * @param str
     */
    public static void showProgress(Context context, String str){
        EasyProgressDialog.show(context, DEFAULT_KEY, str, true);
    }

    /**
     * @param context
     *            activity上下文
     * @param key
     *            唯一码，ex: fragment.hashcodef
     * @param showProgrss
     */
    public static void show(Context context, String key, String text, boolean showProgrss) {
        // Any failed check logs and returns without touching the keys or the timer.
        if (!isMainThread() || context == null || !(context instanceof Activity) || ((Activity)context).isFinishing()) {
            Log.i("hans", "EasyProgressDialog show is wrong!!!not uiThread or context is null or not activity or activity is finishing");
            return;
        }
        // Each show restarts the timeout, so the 40 seconds count from the latest call.
        postDissmissAfter30();

        synchronized (EasyProgressDialog.class) {
            boolean needUpdateUi = false;
            // The dialog is reused only when its weakly held Activity is this exact context; a
            // cleared reference returns null and forces a new dialog.
            needUpdateUi = !(mProgressDialog != null && mProgressDialog.getmContext() == context);
            if (needUpdateUi) {
                clearDialog();
                keys.add(TextUtils.isEmpty(key) ? DEFAULT_KEY : key);
                mProgressDialog = new PDialog(context);
                mProgressDialog.show(text, showProgrss);
            } else {
                // A hidden dialog means the earlier keys are stale, so they are dropped before the
                // new key joins. Example: {"a"} left over after the timeout, then show(ctx, "b")
                // gives {"b"}.
                if (!mProgressDialog.isShowing()) {
                    keys.clear();
                }
                // A duplicate key is only logged; the set holds it once, so one dismiss with that
                // key releases it.
                boolean flag = keys.add(TextUtils.isEmpty(key) ? DEFAULT_KEY : key);
                if (!flag) {
                    Log.i("hans", "EasyProgressDialog show add key failed,key was exist ");
                }
                if (!mProgressDialog.isShowing()) {
                    mProgressDialog.show(text, showProgrss);
                }
            }
        }

    }

    public static void dismiss(String key) {
        removeDissmissAfter30();

        synchronized (EasyProgressDialog.class) {
            // Example: show with "a", then with "b" on the same Activity, gives {"a","b"}.
            // dismiss("a") leaves the dialog up, and dismiss("b") empties the set and hides it.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                if (TextUtils.isEmpty(key)) {
                    keys.remove(DEFAULT_KEY);
                } else {
                    keys.remove(key);
                }
                if (keys.isEmpty()) {
                    mProgressDialog.dismiss();
                }
            } else {
                // With no visible dialog there is nothing to hold open, so all keys are discarded.
                keys.clear();
            }
        }

    }

    /**
     * 40s后将自动关闭
     */
    private static void postDissmissAfter30() {
        if (initHandler()) {
            mHandler.removeCallbacks(dismiss_30);
            mHandler.postDelayed(dismiss_30, 40 * 1000);
        }
    }

    private static void removeDissmissAfter30() {
        if (mHandler != null) {
            mHandler.removeCallbacks(dismiss_30);
        }
    }

    public static float getDensity(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.density;
    }

    /**
     * Drops the current dialog even if its dismiss throws, then empties the keys so the next show
     * starts fresh.
     */
    private static void clearDialog() {
        if (mProgressDialog != null) {
            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mProgressDialog = null;
            }
        }
        keys.clear();
    }

    /**
     * 当前是否在主线程
     * 
     * @return
     */
    private static boolean isMainThread() {
        boolean result = false;
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {// 主线程
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * handler init
     * 
     * @return
     */
    private static boolean initHandler() {
        // The Handler is created lazily on the main looper, so the timeout runs on the UI thread.
        boolean result = true;
        if (mHandler == null) {
            try {
                mHandler = new Handler(Looper.getMainLooper());// 仅在主线程使用的Handler
                result = mHandler != null;
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }
        }
        return result;
    }

    /**
     * 固定尺寸窗口弹出框，默认包裹内容
     * 
     */
    public static class CD extends Dialog {
        /**
         * WRAP_CONTENT by default, so dialogs built with the three-argument constructor size to
         * their content.
         */
        private static int default_width = WindowManager.LayoutParams.WRAP_CONTENT;
        private static int default_height = WindowManager.LayoutParams.WRAP_CONTENT;

        public CD(Context context, int layout, int style) {
            this(context, default_width, default_height, layout, style);
        }

        public CD(Context context, int width, int height, int layout, int style, boolean cancelable, DialogInterface.OnCancelListener listener) {
            this(context, width, height, layout, style);
            setCancelable(cancelable);
            setOnCancelListener(listener);
        }

        /**
         * The given width and height and a centered gravity are applied to the window after the
         * content view is set.
         */
        public CD(Context context, int width, int height, int layout, int style) {
            super(context, style);
            setContentView(layout);
            Window w = getWindow();
            WindowManager.LayoutParams lp = w.getAttributes();
            lp.width = width;
            lp.height = height;
            lp.gravity = Gravity.CENTER;

            w.setAttributes(lp);
        }
    }

    public static class PDialog extends CD {
        private TextView mProgressDesc;
        private ProgressBar progress;
        private Reference<Context> contextRef;

        public Context getmContext() {
            return contextRef.get();
        }

        public PDialog(Context context) {
            super(context, R.layout.dialog_commmon, R.style.progress_dialog);
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            // A weak reference keeps this statically held dialog from keeping the Activity alive.
            contextRef = new WeakReference<Context>(context);
            mProgressDesc = (TextView) findViewById(R.id.text_desc);
            progress = (ProgressBar) findViewById(R.id.progress);
        }

        public void show(String text, boolean progressVisible) {
            // Expects the dialog's context to be a ContextThemeWrapper around the Activity passed
            // in. If that Activity is finishing, the dialog is dismissed instead of shown.
            Activity activity = (Activity) ((ContextThemeWrapper) getContext()).getBaseContext();
            if (!activity.isFinishing()) {
                // A null text keeps the previous description.
                if (text != null) {
                    mProgressDesc.setText(text);
                }
                progress.setVisibility(progressVisible ? View.VISIBLE : View.GONE);
                super.show();
            } else {
                dismiss();
            }
        }

        @Override
        public void dismiss() {
            // If the dismiss fails, clearDialog resets the shared dialog and keys.
            try {
                super.dismiss();
            } catch (Exception e) {
                clearDialog();
            }
        }
    }

}
