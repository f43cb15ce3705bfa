package com.drarono.partner.module.login;

import static com.drarono.partner.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.drarono.partner.R;
import com.drarono.partner.base.view.TitleView;
import com.drarono.partner.module.login.fragment.RegisterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The login form's own checks: both fields needed, the server's message on a wrong password, the way to register. */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

	@Test
	public void formChecksWrongPasswordAndRegister() {
		startServer();
		LoginFragmentActivity login = launch(LoginFragmentActivity.class, null);
		EditText phone = (EditText) login.findViewById(R.id.login_et_phone);
		EditText psw = (EditText) login.findViewById(R.id.login_et_psw);
		assertFalse(login.findViewById(R.id.login_bt_login).isEnabled());
		phone.setText(SEED_PHONE);
		assertFalse(login.findViewById(R.id.login_bt_login).isEnabled());
		psw.setText("wrong");
		assertTrue(login.findViewById(R.id.login_bt_login).isEnabled());
		phone.setText("");
		assertFalse(login.findViewById(R.id.login_bt_login).isEnabled());

		phone.setText(SEED_PHONE);
		login.findViewById(R.id.login_bt_login).performClick();
		waitUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());

		((TitleView) login.findViewById(R.id.title_view)).getRightTxtBtn().performClick();
		pass(0);
		assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof RegisterFragment);
	}
}
