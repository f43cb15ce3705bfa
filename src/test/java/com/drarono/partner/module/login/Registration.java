package com.drarono.partner.module.login;

import static com.drarono.partner.AppTestSupport.*;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.drarono.partner.R;
import com.drarono.partner.base.view.TitleView;
import com.drarono.partner.module.user.UserInfoActivity;

/** Registers new salespeople through the real register screen (test support). */
public final class Registration {

	private Registration() {
	}

	/** The login screen switched to the register form by its title button. */
	public static LoginFragmentActivity registerScreen() {
		startServer();
		LoginFragmentActivity login = launch(LoginFragmentActivity.class, null);
		((TitleView) login.findViewById(R.id.title_view)).getRightTxtBtn().performClick();
		pass(0);
		return login;
	}

	/** A phone number no one has registered yet. */
	public static String newPhone() {
		String t = String.valueOf(System.nanoTime());
		return "139" + t.substring(t.length() - 8);
	}

	/** Fills the form, ticks the agreement and returns the title's 下一步 button. */
	public static Button fill(LoginFragmentActivity login, String phone, String code, String psw, String psw2) {
		((EditText) login.findViewById(R.id.reg_et_phone)).setText(phone);
		((EditText) login.findViewById(R.id.reg_et_yzm)).setText(code);
		((EditText) login.findViewById(R.id.reg_et_psw)).setText(psw);
		((EditText) login.findViewById(R.id.reg_et_repsw)).setText(psw2);
		CheckBox agreed = (CheckBox) login.findViewById(R.id.reg_cb_agreed);
		if (!agreed.isChecked()) {
			agreed.performClick();
		}
		return ((TitleView) login.findViewById(R.id.title_view)).getRightTxtBtn();
	}

	/** Asks for the SMS code and waits until the server has sent it; returns the code. */
	public static String requestCode(LoginFragmentActivity login, String phone) {
		((EditText) login.findViewById(R.id.reg_et_phone)).setText(phone);
		login.findViewById(R.id.reg_bt_phone).performClick();
		waitUntil(() -> startServer().smsCode(phone) != null);
		return startServer().smsCode(phone);
	}

	/** Registers a new user and returns the profile screen that registering opens. */
	public static UserInfoActivity register() {
		LoginFragmentActivity login = registerScreen();
		String phone = newPhone();
		fill(login, phone, requestCode(login, phone), "abc123", "abc123").performClick();
		return (UserInfoActivity) next(login);
	}
}
