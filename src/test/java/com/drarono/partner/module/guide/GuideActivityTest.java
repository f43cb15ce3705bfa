package com.drarono.partner.module.guide;

import static com.drarono.partner.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.drarono.partner.ExitDialogActivity;
import com.drarono.partner.MainActivity;
import com.drarono.partner.R;
import com.drarono.partner.module.login.LoginFragmentActivity;
import com.drarono.partner.module.user.UserInfoActivity;
import com.drarono.partner.tool.preferencetool.PreferenceTool;
import com.drarono.partner.tool.preferencetool.UserPreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The splash routes by login and step once the version's guide has been seen. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

	/** The next screen the splash opened; the forced logout that the made-up session draws from the server is skipped. */
	private static String started() {
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
			if (!i.getComponent().getClassName().equals(ExitDialogActivity.class.getName())) {
				return i.getComponent().getClassName();
			}
		}
		return null;
	}

	private static String routeAfterSplash(String uid, String step) {
		PreferenceTool.put("version", 1);
		PreferenceTool.commit();
		UserPreferenceUtils.putUid(uid);
		UserPreferenceUtils.putStep(step);
		GuideActivity guide = launch(GuideActivity.class, null);
		pass(2900);
		assertNull(started());
		pass(200);
		return started();
	}

	@Test
	public void routesByLoginAndStep() {
		assertEquals(LoginFragmentActivity.class.getName(), routeAfterSplash("", "3"));
		assertEquals(UserInfoActivity.class.getName(), routeAfterSplash("10001", ""));
		assertEquals(UserInfoActivity.class.getName(), routeAfterSplash("10001", "1"));
		assertEquals(UserInfoActivity.class.getName(), routeAfterSplash("10001", "2"));
		assertEquals(MainActivity.class.getName(), routeAfterSplash("10001", "3"));
		assertNull(routeAfterSplash("10001", "4"));
	}

	@Test
	public void newVersionGuideLeftByFlingOnLastPage() {
		GuideActivity guide = launch(GuideActivity.class, null);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		pager.setCurrentItem(1, false);
		pass(3500);
		assertNull(started());
		long t = SystemClock.uptimeMillis();
		guide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
		guide.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 160, 200, 0));
		guide.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 20, 200, 0));
		assertEquals(LoginFragmentActivity.class.getName(), started());
		assertTrue(guide.isFinishing());
		assertEquals(1, PreferenceTool.get("version", 0));
	}
}
