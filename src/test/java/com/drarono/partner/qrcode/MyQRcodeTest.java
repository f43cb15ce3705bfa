package com.drarono.partner.qrcode;

import static com.drarono.partner.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.widget.GridView;
import android.widget.ImageView;

import com.drarono.partner.R;
import com.drarono.partner.qrcode.activity.MyQRcodeActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The two QR codes of the mine tab: the personal code from the server, the app-download code drawn offline. */
@RunWith(RobolectricTestRunner.class)
public class MyQRcodeTest {

	@Test
	public void personalCodeRefreshesByTapAndTimer() {
		Activity main = cell(1);
		ActivityController<MyQRcodeActivity> c = Robolectric.buildActivity(MyQRcodeActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		ImageView image = (ImageView) c.get().findViewById(R.id.qrcode_image);
		String first = changed(image, null);
		assertTrue(first, first.matches("[0-9a-f]{32}"));
		image.performClick();
		String tapped = changed(image, first);
		pass(180000);
		String timed = changed(image, tapped);
		c.pause().stop();
		c.restart().start().resume();
		pass(180000);
		changed(image, timed);
	}

	@Test
	public void downloadCodeNeedsNoNetwork() {
		Activity main = cell(2);
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity qr = next(main);
		assertEquals("http://dl.app.example/y10012", changed((ImageView) qr.findViewById(R.id.qrcode_image), null));
		assertFalse(qr.findViewById(R.id.click_txt_refresh).isShown());
	}

	private static Activity cell(int i) {
		Activity main = tab(login(SEED_PHONE, SEED_PASSWORD), R.id.tab_mine);
		GridView grid = (GridView) main.findViewById(R.id.userGridView);
		grid.performItemClick(grid.getChildAt(i), i, i);
		return main;
	}

	/** Waits until the image shows a code other than old, and reads it. */
	private static String changed(ImageView image, String old) {
		String[] text = new String[1];
		waitUntil(() -> (text[0] = decode(image.getDrawable())) != null && !text[0].equals(old));
		return text[0];
	}

	private static String decode(Drawable d) {
		if (!(d instanceof BitmapDrawable)) {
			return null;
		}
		Bitmap b = ((BitmapDrawable) d).getBitmap();
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		try {
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px))),
					Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
		} catch (Exception e) {
			return null;
		}
	}
}
