package com.drarono.partner.module.user;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The device's image MediaStore (empty under Robolectric): rows inserted through the ContentResolver, real JPEG files. */
public class FakeMediaStore extends ContentProvider {
	private final List<ContentValues> rows = new ArrayList<>();

	public static FakeMediaStore install() {
		return Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
	}

	/** Writes a w x h JPEG into DCIM/Camera, inserts its row and returns its path. */
	public String addPhoto(int w, int h) throws IOException {
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/" + System.nanoTime() + ".jpg");
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", file);
		ContentValues v = new ContentValues();
		v.put(MediaStore.Images.Media._ID, rows.size() + 1);
		v.put(MediaStore.Images.Media.DATA, file.getPath());
		v.put(MediaStore.Images.Media.BUCKET_ID, "1");
		v.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
		RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		return file.getPath();
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		rows.add(values);
		return ContentUris.withAppendedId(uri, rows.size());
	}

	/** Images only; a selection "column = ?" is matched against its one argument. */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		MatrixCursor c = new MatrixCursor(projection);
		String column = selection == null ? null : selection.replace("?", "").replace("=", "").trim();
		for (ContentValues v : uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) ? rows : new ArrayList<ContentValues>()) {
			if (column != null && !String.valueOf(v.get(column)).equals(args[0])) {
				continue;
			}
			Object[] row = new Object[projection.length];
			for (int i = 0; i < row.length; i++) {
				row[i] = v.get(projection[i]);
			}
			c.addRow(row);
		}
		return c;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
