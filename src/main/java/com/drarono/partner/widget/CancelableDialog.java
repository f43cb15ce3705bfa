/*
 * Shows a small fixed-size dialog built from dialog_commmon, with a caller-set message in its
 * text_desc view; cancelling it reaches the listener given to the constructor.
 */
package com.drarono.partner.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.drarono.partner.R;
import com.drarono.partner.tool.ToolBox;

/**
 * 可取消的对话框
 *
 */
public class CancelableDialog extends Dialog {
	ImageButton img_close;
	TextView txt_title;

	public CancelableDialog(Context context,
			final DialogInterface.OnCancelListener cancelListener) {
		super(context, R.style.progress_dialog);
		// A null listener, as the one-argument constructor passes, leaves cancellation without a
		// callback.
		setOnCancelListener(cancelListener);
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_commmon, null);
		txt_title=(TextView)view.findViewById(R.id.text_desc);
		setContentView(view);

		// The window size is given in dip, 160 wide and 110 high, and converted to pixels for the
		// current screen.
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		params.width = ToolBox.dip2px(context, 160);
		params.height = ToolBox.dip2px(context, 110);
		this.getWindow().setAttributes(params);
	}

	public CancelableDialog(Context context) {
		this(context, null);
	}

	public void setText(String msg) {
		txt_title.setText(msg);
	}
	
	
	
	/**
	 * Hidden uses INVISIBLE, so the button keeps its space; nothing happens while img_close is
	 * null.
	 */
	public void setCloseVisible(boolean visiable) {
		if (img_close!=null) {
			if (visiable) {
				img_close.setVisibility(View.VISIBLE);
			}else {
				img_close.setVisibility(View.INVISIBLE);
			}
		}
	}
}
