package com.drarono.partner.tool;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 弹出提示对话框
 */
public class EasyDialogUtil {

	/**
	 * cancelText为null时只有确定按钮；type见CustomerDialog.TYPE_*。
	 * activity实现了OnDismissListener时，对话框关闭会通知它
	 */
	public static void showTXDaiDlg(Activity activity, String title, String message, String okText,
			String cancelText, CustomerDialog.ClickCallBack callBack, int type) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		CustomerDialog dialog = new CustomerDialog(activity, title, message, okText, cancelText, callBack, type);
		if (activity instanceof DialogInterface.OnDismissListener) {
			dialog.setOnDismissListener((DialogInterface.OnDismissListener) activity);
		}
		dialog.show();
	}
}
