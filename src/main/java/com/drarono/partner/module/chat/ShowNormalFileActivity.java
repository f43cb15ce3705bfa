/*
 * Downloads the file attached to a chat file message into its local path while a progress bar
 * tracks the transfer. When the download succeeds the file is handed to the system to open and the
 * screen closes. On failure the partly written file is removed, a toast shows the error and the
 * screen closes. Every download callback hops to the UI thread before touching views or the
 * activity.
 */
package com.drarono.partner.module.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.FileMessageBody;
import com.easemob.util.FileUtils;
import com.drarono.partner.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ShowNormalFileActivity extends BaseActivity {
	private ProgressBar progressBar;
	private File file;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_file);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		FileMessageBody messageBody = (FileMessageBody) getIntent().getParcelableExtra("msgbody");
		// The target is built from the local path before the download starts, so the error handler
		// can delete a partial file at the same location.
		file = new File(messageBody.getLocalUrl());
		Map<String, String> maps = new HashMap<String, String>();
		// The share-secret header is sent only when the message carries a non-empty secret;
		// otherwise the header map stays empty.
		if(!TextUtils.isEmpty(messageBody.getSecret())){
			maps.put("share-secret", messageBody.getSecret());
		}
		EMChatManager.getInstance().downloadFile(messageBody.getRemoteUrl(), messageBody.getLocalUrl(), maps, new EMCallBack() {
			
			@Override
			public void onSuccess() {	
				runOnUiThread(new Runnable() {
					public void run() {
						FileUtils.openFile(file, ShowNormalFileActivity.this);
						finish();
					} 
				});
			}
			
			@Override
			public void onProgress(final int progress, String status) {
				runOnUiThread(new Runnable() {
					public void run() {
						progressBar.setProgress(progress);
					} 
				});
			}
			
			@Override
			public void onError(int i, final String msg) {
				runOnUiThread(new Runnable() {
					public void run() {
						if (file != null && file.exists() && file.isFile())
							file.delete();
						String st = getResources().getString(R.string.Failed_to_download_file);
						// The localized failure text is followed directly by the message from the
						// download callback.
						Toast.makeText(ShowNormalFileActivity.this, st+msg, Toast.LENGTH_SHORT).show();
						finish();
					} 
				});
			}
		});
	}

}
