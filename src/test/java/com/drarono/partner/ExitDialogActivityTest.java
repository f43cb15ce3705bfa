package com.drarono.partner;

import static com.drarono.partner.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarono.partner.module.login.LoginFragmentActivity;
import com.drarono.partner.tool.ToolBox;
import com.drarono.partner.tool.preferencetool.UserPreferenceUtils;

import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The forced logout: once the account logs in on another device, this device's next request asks, then logs out and returns to login. */
@RunWith(RobolectricTestRunner.class)
public class ExitDialogActivityTest {

	private static View withText(View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View hit = withText(((ViewGroup) v).getChildAt(i), text);
			if (hit != null) {
				return hit;
			}
		}
		return null;
	}

	@Test
	public void loginElsewhereAsksThenLogsOutToLogin() throws Exception {
		login(SEED_PHONE, SEED_PASSWORD);
		new URL(startServer().baseUrl() + "user/login?phone=" + SEED_PHONE + "&password=" + SEED_PASSWORD).openStream().close();
		UserPreferenceUtils.putHxIsLogin(true);

		Application app = RuntimeEnvironment.getApplication();
		waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(ExitDialogActivity.class.getName(), intent.getComponent().getClassName());
		ExitDialogActivity exit = launch(ExitDialogActivity.class, intent);
		withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出登录").performClick();

		Activity login = next(exit);
		while (login instanceof ExitDialogActivity) { // each of the main screen's requests got the dead session and asked too
			login = next(exit);
		}
		assertTrue(login instanceof LoginFragmentActivity);
		assertTrue(exit.isFinishing());
		assertFalse(UserPreferenceUtils.getHxIsLogin());
		assertTrue(TextUtils.isEmpty(UserPreferenceUtils.getSessionId()));
	}

	/** Without a network the confirm only tells so, and the dialog's screen goes away with the dialog. */
	@Test
	public void confirmWithoutNetworkTellsSoAndCloses() {
		login(SEED_PHONE, SEED_PASSWORD);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		ExitDialogActivity exit = launch(ExitDialogActivity.class, new Intent(RuntimeEnvironment.getApplication(), ExitDialogActivity.class));
		withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出登录").performClick();
		pass(0);
		assertEquals(ToolBox.getString(R.string.dataexception), ShadowToast.getTextOfLatestToast());
		assertTrue(exit.isFinishing());
	}
}
