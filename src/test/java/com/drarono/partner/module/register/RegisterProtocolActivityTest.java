package com.drarono.partner.module.register;

import static com.drarono.partner.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.drarono.partner.R;
import com.drarono.partner.module.login.LoginFragmentActivity;
import com.drarono.partner.module.login.Registration;
import com.drarono.partner.module.webview.DraroNoPartnerWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The user agreement from the register screen's link: the server's text, links blocked; offline, a retry. */
@RunWith(RobolectricTestRunner.class)
public class RegisterProtocolActivityTest {

	private static boolean loaded(RegisterProtocolActivity p) {
		ShadowWebView.LoadDataWithBaseURL page = shadowOf((DraroNoPartnerWebView) p.findViewById(R.id.wv_content)).getLastLoadDataWithBaseURL();
		return page != null && page.data.contains("销售伙伴用户协议");
	}

	@Test
	public void agreementIsShownAndLinksStay() {
		LoginFragmentActivity login = Registration.registerScreen();
		login.findViewById(R.id.tv_protocal).performClick();
		RegisterProtocolActivity p = (RegisterProtocolActivity) next(login);
		waitUntil(() -> loaded(p));
		DraroNoPartnerWebView wv = (DraroNoPartnerWebView) p.findViewById(R.id.wv_content);
		assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "http://example.com/other"));
	}

	@Test
	public void offlineShowsRetryThatLoadsWhenBackOnline() {
		startServer();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		RegisterProtocolActivity p = launch(RegisterProtocolActivity.class, null);
		assertEquals(View.VISIBLE, p.findViewById(R.id.rl_error).getVisibility());
		shadowOf(cm).setActiveNetworkInfo(online);
		p.findViewById(R.id.rl_error).performClick();
		waitUntil(() -> loaded(p));
		assertEquals(View.VISIBLE, p.findViewById(R.id.rl_list).getVisibility());
	}
}
