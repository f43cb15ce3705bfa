package com.drarono.partner.module.login;

import static com.drarono.partner.AppTestSupport.*;
import static com.drarono.partner.module.login.Registration.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.EditText;

import com.drarono.partner.R;
import com.drarono.partner.module.user.UserInfoActivity;
import com.drarono.partner.tool.preferencetool.UserPreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Register by phone: the code button's rule and countdown, the form, the user stored, the next step. */
@RunWith(RobolectricTestRunner.class)
public class RegisterFragmentTest {

	@Test
	public void registerStoresUserAndOpensProfile() {
		LoginFragmentActivity login = registerScreen();
		Button code = (Button) login.findViewById(R.id.reg_bt_phone);
		EditText phoneView = (EditText) login.findViewById(R.id.reg_et_phone);
		phoneView.setText("1390000000");
		assertFalse(code.isEnabled());
		phoneView.setText("23900000000");
		assertFalse(code.isEnabled());
		phoneView.setText("13900000000");
		assertTrue(code.isEnabled());

		String phone = newPhone();
		String sms = requestCode(login, phone);
		waitUntil(() -> code.getText().toString().startsWith("还剩11"));
		assertFalse(code.isEnabled());

		Button next = fill(login, phone, sms, "abc123", "");
		assertFalse(next.isEnabled());
		next = fill(login, "", sms, "abc123", "abc123");
		assertFalse(next.isEnabled());
		phoneView.setText(phone); // the phone typed last
		assertTrue(next.isEnabled());
		next.performClick();
		assertTrue(next(login) instanceof UserInfoActivity);
		assertTrue(login.isFinishing());
		assertEquals("1", UserPreferenceUtils.getStep());
		assertEquals(phone, UserPreferenceUtils.getPhone());
		assertFalse(UserPreferenceUtils.getSessionId().isEmpty());
	}

	@Test
	public void mistakesAreToldAndNothingIsStored() {
		LoginFragmentActivity login = registerScreen();
		String phone = newPhone();
		Button next = fill(login, phone, "000000", "abc123", "abc124");
		next.performClick();
		waitUntil(() -> "两次输入的密码不一致".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue("下一步 stays usable", next.isClickable());

		fill(login, phone, "000000", "abc123", "abc123").performClick();
		waitUntil(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));

		Button code = (Button) login.findViewById(R.id.reg_bt_phone);
		((EditText) login.findViewById(R.id.reg_et_phone)).setText(SEED_PHONE);
		code.performClick();
		waitUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue("a refused request gives the code button back", code.isEnabled());

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		ShadowToast.reset();
		fill(login, phone, "000000", "abc123", "abc123").performClick();
		waitUntil(() -> "数据异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse("no progress left over", ShadowDialog.getLatestDialog().isShowing());
		login.findViewById(R.id.reg_bt_phone).performClick();
		assertTrue(login.findViewById(R.id.reg_bt_phone).isEnabled());

		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(startServer().smsCode(phone));
		assertTrue(UserPreferenceUtils.getSessionId() == null || UserPreferenceUtils.getSessionId().isEmpty());
	}
}
