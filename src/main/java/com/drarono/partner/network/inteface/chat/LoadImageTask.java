/*
 * Decodes a chat image's thumbnail off the UI thread and binds the result to an ImageView.
 * doInBackground unpacks the call's arguments into fields, which onPostExecute later reads to show
 * the image, cache it and attach a click handler. The click handler opens the full image and sends
 * a read acknowledgement where one applies. When no bitmap comes back and the message's status is
 * FAIL, it asks the chat manager to fetch the message again.
 */
package com.drarono.partner.network.inteface.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.util.ImageUtils;
import com.drarono.partner.module.chat.ShowBigImageActivity;
import com.drarono.partner.tool.NetUtil;
import com.drarono.partner.tool.chattool.ChatImageCacheUtils;

import java.io.File;

/**
 * load image into image view
 */
public class LoadImageTask extends AsyncTask<Object, Void, Bitmap> {
	private ImageView iv = null;
	String localFullSizePath = null;
	String thumbnailPath = null;
	String remotePath = null;
	Activity activity;
	EMMessage.ChatType chatType;
	EMMessage message = null;

	@Override
	protected Bitmap doInBackground(Object... args) {
		// Arguments must come in this order: thumbnail path, local full-size path, remote path,
		// chat type, target ImageView, activity, message. A different order fails the casts with
		// ClassCastException.
		thumbnailPath = (String) args[0];//缩略图路径
		localFullSizePath = (String) args[1];
		remotePath = (String) args[2];
		chatType = (EMMessage.ChatType) args[3];
		iv = ((ImageView) args[4]);
		activity = (Activity) args[5];
		message = (EMMessage) args[6];
		File fileThumb = new File(thumbnailPath);
		// Uses the thumbnail when its file exists. Otherwise, for a sent message only, it scales
		// the local full-size file instead, both to 160x160. A received message without a
		// thumbnail yields null.
		final Bitmap bitmap = fileThumb.exists() ? ImageUtils.decodeScaleImage(thumbnailPath, 160, 160)
				: (message.direct == EMMessage.Direct.SEND ? ImageUtils.decodeScaleImage(localFullSizePath, 160, 160) : null);
		return bitmap;
	}

	protected void onPostExecute(final Bitmap image) {
		if (image != null) {
			iv.setImageBitmap(image);
			ChatImageCacheUtils.getInstance().put(thumbnailPath, image);
			iv.setClickable(true);
			iv.setTag(thumbnailPath);
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (thumbnailPath != null) {
						Intent intent = new Intent(activity, ShowBigImageActivity.class);

						// A local full-size copy is passed as a file Uri; without one, the viewer
						// gets the remote path.
						File file = new File(localFullSizePath);
						if (file.exists()) {
							Uri uri = Uri.fromFile(file);
							intent.putExtra("uri", uri);

						} else {
							intent.putExtra("remotepath", remotePath);
						}
						if (message.getChatType() != EMMessage.ChatType.Chat) {
						}

						if (message != null && message.direct == EMMessage.Direct.RECEIVE && !message.isAcked
								&& message.getChatType() != EMMessage.ChatType.GroupChat//群聊未做处理
								&& message.getChatType() != EMMessage.ChatType.ChatRoom) {
							// The flag is set before the network call so later clicks skip the
							// ack; an ack failure is only logged.
							message.isAcked = true;
							try {
								EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						activity.startActivity(intent);
					}

				}
			});

		} else {
			if (message.status == EMMessage.Status.FAIL) {
				// The fetch runs only when the network check passes, and on its own thread,
				// keeping the call off the UI thread.
				if (NetUtil.isCheckNet(activity)) {
					// 图片加载失败，重新拉取消息
					new Thread(new Runnable() {
						public void run() {
							EMChatManager.getInstance().asyncFetchMessage(message);
						}
					}).start();
				}
			}

		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
