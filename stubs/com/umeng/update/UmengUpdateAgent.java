// 替身：友盟自动更新 SDK（本机无法获得该 SDK）：向服务器（字符串资源 server_url）的 app/version 取最新版本，
// 版本号比应用包信息里的新则答复有更新（状态 0，带版本和说明），否则没有更新（状态 1），取不到则答复超时（状态 3）
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.net.URL;

public class UmengUpdateAgent {
    private static UmengUpdateListener sListener;

    public static void update(Context context) {
        check(context);
    }

    public static void forceUpdate(Context context) {
        check(context);
    }

    /** 与真实检查一样异步答复，调用方可在之后设置监听 */
    private static void check(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final UpdateResponse response = new UpdateResponse();
                int status = 3;
                try {
                    String base = context.getString(context.getResources().getIdentifier("server_url", "string", context.getPackageName()));
                    JSONObject latest = new JSONObject(new String(new URL(base + "app/version").openStream().readAllBytes(), "UTF-8")).getJSONObject("data");
                    int mine = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                    response.hasUpdate = latest.getInt("version_code") > mine;
                    response.version = latest.getString("version");
                    response.updateLog = latest.getString("update_log");
                    status = response.hasUpdate ? 0 : 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final int answer = status;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (sListener != null) {
                            sListener.onUpdateReturned(answer, response);
                        }
                    }
                });
            }
        }).start();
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
