package com.drarono.partner;

import static com.drarono.partner.AppTestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;

import com.drarono.partner.module.guide.adapter.GuideFragmentAdapter;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs the app as Android would (README "Start"): mvn test -Dtest=AppStart [-Dlogin=phone:password].
 * Prints the screen that shows and writes it to ${build.dir}/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		startServer();
		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = launch(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher);
		System.out.println("AppStart: launcher " + screen.getClass().getSimpleName());
		pass(3500);
		View guide = screen.findViewById(R.id.rel_new_feature);
		if (guide != null && guide.getVisibility() == View.VISIBLE) {
			System.out.println("AppStart: new-feature guide, to the last page and 立即体验");
			((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(GuideFragmentAdapter.NUM - 1);
			screen.findViewById(R.id.txt_start).performClick();
		}
		screen = next(screen);
		String login = System.getProperty("login", "");
		if (login.contains(":")) {
			System.out.println("AppStart: logging in as " + login.split(":")[0]);
			screen = login(screen, login.split(":", 2)[0], login.split(":", 2)[1]);
		}
		// Robolectric records startService calls; run them as Android would
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
			System.out.println("AppStart: service " + i.getComponent().getShortClassName());
			Robolectric.buildService(Class.forName(i.getComponent().getClassName()).asSubclass(Service.class), i).create().startCommand(0, 1);
		}
		long end = System.currentTimeMillis() + 3000;
		waitUntil(() -> System.currentTimeMillis() > end);

		View decor = screen.getWindow().getDecorView();
		DisplayMetrics dm = screen.getResources().getDisplayMetrics();
		decor.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, dm.widthPixels, dm.heightPixels);
		Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File(System.getProperty("build.dir", "target"), "start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("AppStart: showing " + screen.getClass().getName() + ", picture " + png.getAbsolutePath());
	}
}
