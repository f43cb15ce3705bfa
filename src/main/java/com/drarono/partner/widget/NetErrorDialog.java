/*
 * Modal notice with a message and one OK button. showDialog sets the text and shows the dialog,
 * and OK simply dismisses it.
 */
package com.drarono.partner.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drarono.partner.R;

public class NetErrorDialog extends Dialog implements View.OnClickListener{

	private Button mOKButton;
	private TextView mMessage;
	
	public NetErrorDialog(Context context) {
		super(context,R.style.neterrordialog);
		setContentView(R.layout.common_neterror_remind);
		initView();
	}
	
	/**
	 * Each call replaces the message, so one instance can be reused for different errors.
	 */
	public void showDialog(String message){
		mMessage.setText(message);
		super.show();
	}
	
	private void initView() {
		mMessage = (TextView)findViewById(R.id.message);
		mOKButton = (Button)findViewById(R.id.ok);
		mOKButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		dismiss();
	}	

}
