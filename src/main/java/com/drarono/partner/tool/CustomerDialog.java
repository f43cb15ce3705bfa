package com.drarono.partner.tool;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示对话框：可选标题、一段文字、确定和（可选的）取消按钮
 */
public class CustomerDialog extends Dialog implements View.OnClickListener {

	/** 强制对话框：只能点按钮关闭 */
	public static final int TYPE_FORCE = 20;

	public interface ClickCallBack {
		void onOk(CustomerDialog dlg);

		void onCancel(CustomerDialog dlg);
	}

	private final ClickCallBack mCallBack;
	private TextView mOkBtn;

	public CustomerDialog(Context context, String title, String message, String okText, String cancelText,
			ClickCallBack callBack, int type) {
		super(context);
		mCallBack = callBack;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		float dp = context.getResources().getDisplayMetrics().density;
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(6 * dp);
		root.setBackgroundDrawable(bg);
		int pad = (int) (20 * dp);
		if (!TextUtils.isEmpty(title)) {
			TextView tv = text(context, title, 18, Color.BLACK);
			tv.setPadding(pad, pad, pad, 0);
			root.addView(tv);
		}
		TextView msg = text(context, message, 16, 0xff333333);
		msg.setPadding(pad, pad, pad, pad);
		msg.setMinHeight((int) (80 * dp));
		root.addView(msg);
		View line = new View(context);
		line.setBackgroundColor(0xffdddddd);
		root.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
		LinearLayout buttons = new LinearLayout(context);
		int btnHeight = (int) (48 * dp);
		if (cancelText != null) {
			TextView cancel = text(context, cancelText, 16, 0xff666666);
			cancel.setOnClickListener(this);
			buttons.addView(cancel, new LinearLayout.LayoutParams(0, btnHeight, 1));
			View v = new View(context);
			v.setBackgroundColor(0xffdddddd);
			buttons.addView(v, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		mOkBtn = text(context, okText, 16, 0xff1e88e5);
		mOkBtn.setOnClickListener(this);
		buttons.addView(mOkBtn, new LinearLayout.LayoutParams(0, btnHeight, 1));
		root.addView(buttons);
		setContentView(root);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		boolean cancelable = type != TYPE_FORCE;
		setCancelable(cancelable);
		setCanceledOnTouchOutside(cancelable);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (mCallBack != null) {
					mCallBack.onCancel(CustomerDialog.this);
				}
			}
		});
	}

	private static TextView text(Context context, String s, int sp, int color) {
		TextView tv = new TextView(context);
		tv.setText(s);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		tv.setTextColor(color);
		tv.setGravity(Gravity.CENTER);
		return tv;
	}

	public void dismissDlg() {
		if (isShowing()) {
			dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		if (mCallBack == null) {
			dismissDlg();
		} else if (v == mOkBtn) {
			mCallBack.onOk(this);
		} else {
			mCallBack.onCancel(this);
		}
	}
}
