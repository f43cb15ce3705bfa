/*
 * Activity whose only job is a forced logout confirmation dialog. onCreate shows the dialog;
 * confirming with a network clears the stored login flag and asks the application to log out,
 * retrying once on error. Each success path runs ToolBox.userExitHandle on the UI thread and then
 * finishes. The finished flag decides whether onDismiss also finishes the activity.
 */
package com.drarono.partner;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.easemob.EMCallBack;
import com.drarono.partner.tool.CustomerDialog;
import com.drarono.partner.tool.EasyDialogUtil;
import com.drarono.partner.tool.NetUtil;
import com.drarono.partner.tool.ToastUtil;
import com.drarono.partner.tool.ToolBox;
import com.drarono.partner.tool.preferencetool.UserPreferenceUtils;

public class ExitDialogActivity extends Activity implements DialogInterface.OnDismissListener {
    private Context mContext;
    /**
     * Starts true, becomes false at the end of onCreate, and is set true again only by the logout
     * success paths before they finish.
     */
    private boolean finished = true;
    private String message;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        initViews();

        if (!finished) {
            finished = true;
            finish();
        }
        // From here on onDismiss leaves the activity open until a logout success path sets the
        // flag back to true.
        finished = false;
    }

    private void initViews() {
        // TYPE_FORCE dialog with an empty onCancel, so only the confirm path below leads anywhere.
        EasyDialogUtil.showTXDaiDlg(this, null, ToolBox.getString(R.string.focus_exit_remind_txt), "退出登录", null, new CustomerDialog.ClickCallBack() {
            @Override
            public void onOk(CustomerDialog dlg) {
                dlg.dismissDlg();
                // Without a network a toast is shown and the activity finishes; the dialog is already
                // dismissed and no logout is attempted.
                if (NetUtil.isCheckNet(ExitDialogActivity.this)) {
                    // Cleared before logout is tried, so the flag stays false even when both
                    // logout attempts fail.
                    UserPreferenceUtils.putHxIsLogin(false);
                    DraroNoPartnerApplication.getInstance().logout(new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            // userExitHandle is posted to the UI thread. The dialog is already
                            // dismissed, so this activity is finished here too.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    ToolBox.userExitHandle(ExitDialogActivity.this);
                                    finished = true;
                                    finish();

                                }
                            });

                        }

                        @Override
                        public void onProgress(int i, String s) {

                        }

                        @Override
                        public void onError(int i, String s) {
                            // A failed logout is retried once with the same success handling.
                            DraroNoPartnerApplication.getInstance().logout(new EMCallBack() {
                                @Override
                                public void onSuccess() {
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            ToolBox.userExitHandle(ExitDialogActivity.this);
                                            finished = true;
                                            finish();

                                        }
                                    });

                                }

                                @Override
                                public void onProgress(int i, String s) {

                                }

                                @Override
                                public void onError(int i, String s) {
                                    // After the second failure userExitHandle runs directly on the
                                    // callback's thread, not through runOnUiThread, and the
                                    // activity is not finished here.
                                    ToolBox.userExitHandle(ExitDialogActivity.this);
                                    return;
                                }
                            });

                        }
                    });
                } else {
                    ToastUtil.showMessageShort(ExitDialogActivity.this, ToolBox.getString(R.string.dataexception));
                    finish();
                    return;
                }
            }

            @Override
            public void onCancel(CustomerDialog dlg) {
            }
        }, CustomerDialog.TYPE_FORCE);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Only finishes when a logout path has already set finished; otherwise dismissing the
        // dialog leaves the activity showing.
        if (finished) {
            finish();
        }

    }
}
