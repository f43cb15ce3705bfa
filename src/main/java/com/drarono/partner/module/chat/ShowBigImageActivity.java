package com.drarono.partner.module.chat;

import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.drarono.partner.R;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.util.ImageUtils;

import java.io.File;
import java.util.HashMap;

/**
 * 查看聊天大图：本地有原图时按 uri 显示，否则先下载 remotepath
 */
public class ShowBigImageActivity extends BaseActivity {
	private ImageView mImageView;
	private ProgressBar mProgressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_big_image);
		mImageView = (ImageView) findViewById(R.id.iv_big_image);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Uri uri = getIntent().getParcelableExtra("uri");
		String remotePath = getIntent().getStringExtra("remotepath");
		if (uri != null) {
			showImage(uri.getPath());
		} else if (remotePath != null) {
			downloadImage(remotePath);
		}
	}

	private void downloadImage(String remotePath) {
		final File file = new File(getCacheDir(), "chat_" + Uri.parse(remotePath).getLastPathSegment());
		EMChatManager.getInstance().downloadFile(remotePath, file.getPath(), new HashMap<String, String>(), new EMCallBack() {
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					public void run() {
						showImage(file.getPath());
					}
				});
			}

			@Override
			public void onError(int code, final String msg) {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(ShowBigImageActivity.this, getString(R.string.Failed_to_download_file) + msg, Toast.LENGTH_SHORT).show();
						finish();
					}
				});
			}

			@Override
			public void onProgress(final int progress, String status) {
				runOnUiThread(new Runnable() {
					public void run() {
						mProgressBar.setProgress(progress);
					}
				});
			}
		});
	}

	private void showImage(String path) {
		mProgressBar.setVisibility(View.GONE);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		mImageView.setImageBitmap(ImageUtils.decodeScaleImage(path, dm.widthPixels, dm.heightPixels));
	}
}
