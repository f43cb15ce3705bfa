// 替身：友盟自动更新 SDK（本机无法获得该 SDK）：检查总是答复“没有更新”（状态 1）
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
    private static UmengUpdateListener sListener;

    public static void update(Context context) {
        check();
    }

    public static void forceUpdate(Context context) {
        check();
    }

    /** 与真实检查一样异步答复，调用方可在之后设置监听 */
    private static void check() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (sListener != null) {
                    sListener.onUpdateReturned(1, new UpdateResponse());
                }
            }
        });
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        sListener = listener;
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
        if (response != null && response.hasUpdate) {
            new AlertDialog.Builder(context).setTitle(response.version).setMessage(response.updateLog)
                    .setPositiveButton(android.R.string.ok, null).show();
        }
    }
}
