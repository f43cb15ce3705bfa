package com.drarono.partner.tool;

import android.app.Activity;

/**
 * 拨打电话前的确认对话框
 */
public class EasyCallDialogUtil {

	public static void showTXDaiDlg(Activity activity, String title, String message, String okText,
			String cancelText, CustomerDialog.ClickCallBack callBack, int type) {
		EasyDialogUtil.showTXDaiDlg(activity, title, message, okText, cancelText, callBack, type);
	}
}
