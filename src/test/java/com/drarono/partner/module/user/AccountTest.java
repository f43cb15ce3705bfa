package com.drarono.partner.module.user;

import static com.drarono.partner.AppTestSupport.*;
import static com.drarono.partner.module.user.MineTabTest.text;
import static com.drarono.partner.module.user.MineTabTest.toast;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.drarono.partner.MainActivity;
import com.drarono.partner.R;
import com.drarono.partner.base.view.TitleView;
import com.drarono.partner.module.login.LoginFragmentActivity;
import com.drarono.partner.service.HxLoginService;
import com.drarono.partner.tool.UserUtil;
import com.drarono.partner.tool.preferencetool.PreferenceTool;
import com.drarono.partner.tool.preferencetool.UserPreferenceUtils;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Reply;
import com.umeng.message.PushAgent;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Password, feedback, settings and push registration, from the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/** The password test changes the seed user: each test starts from and leaves the seed. */
	@Before
	@After
	public void seedServer() throws InterruptedException {
		reseed();
	}

	@Test
	public void changePasswordLogsOutAndOnlyTheNewOneLogsIn() {
		Activity screen = open(3);
		Robolectric.buildService(HxLoginService.class).create();
		waitUntil(UserPreferenceUtils::getHxIsLogin);
		EditText old = (EditText) screen.findViewById(R.id.et_origin_psw), psw = (EditText) screen.findViewById(R.id.et_new_psw),
				again = (EditText) screen.findViewById(R.id.et_psw_again);
		View ok = screen.findViewById(R.id.confirm_pwd_btn);
		old.setText(SEED_PASSWORD);
		psw.setText("654321");
		assertFalse(ok.isEnabled());
		for (String[] c : new String[][]{{"654321", "654322", "两次输入的新密码不一致"}, {SEED_PASSWORD, SEED_PASSWORD, "新密码不能和原密码相同"}}) {
			psw.setText(c[0]);
			again.setText(c[1]);
			ok.performClick();
			toast(c[2]);
		}
		psw.setText("654321");
		again.setText("654321");
		ok.performClick();
		Activity login = next(screen);
		assertTrue(login instanceof LoginFragmentActivity);
		assertFalse(UserUtil.isLogin());
		((EditText) login.findViewById(R.id.login_et_phone)).setText(SEED_PHONE);
		((EditText) login.findViewById(R.id.login_et_psw)).setText(SEED_PASSWORD);
		login.findViewById(R.id.login_bt_login).performClick();
		toast("手机号或密码错误");
		assertTrue(login(login, SEED_PHONE, "654321") instanceof MainActivity);
	}

	@Test
	public void feedbackKeptAndSynced() throws InterruptedException {
		Activity screen = open(4);
		Button submit = ((TitleView) screen.findViewById(R.id.title_view)).getRightTxtBtn();
		assertFalse(submit.isEnabled());
		((EditText) screen.findViewById(R.id.et_feedback)).setText("希望增加夜间模式");
		assertTrue(submit.isEnabled());
		submit.performClick();
		assertTrue(screen.isFinishing());
		toast("提交成功");
		Reply r = new FeedbackAgent(screen).getDefaultConversation().getReplyList().get(0);
		assertEquals("希望增加夜间模式", r.content);
		waitUntil(() -> Reply.STATUS_SENT.equals(r.status));
		assertEquals("希望增加夜间模式", startServer().feedback().get(0).getString("content"));

		startServer().stop(); // 服务器连不上时提交的反馈仍未发送
		screen = launch(UserFeedBackActivity.class, null);
		((EditText) screen.findViewById(R.id.et_feedback)).setText("离线时写的");
		((TitleView) screen.findViewById(R.id.title_view)).getRightTxtBtn().performClick();
		Thread.sleep(500);
		assertEquals(Reply.STATUS_NOT_SENT, new FeedbackAgent(screen).getDefaultConversation().getReplyList().get(1).status);
	}

	@Test
	public void pushSwitchQuietHoursUpdateAndAbout() {
		Activity settings = open(5);
		CheckBox push = (CheckBox) settings.findViewById(R.id.cb_notify_set), night = (CheckBox) settings.findViewById(R.id.cb_night_set);
		PushAgent agent = PushAgent.getInstance(settings);
		assertTrue(push.isChecked() && night.isChecked() && agent.isEnabled());
		night.performClick();
		toast("设置成功");
		assertEquals(0, umeng().getInt("quiet_end", -1));
		ShadowToast.reset();
		night.performClick();
		toast("设置成功");
		assertEquals(7 * 60, umeng().getInt("quiet_end", -1));
		assertEquals("夜间免打扰（00:00-07:00）", night.getText().toString());

		push.performClick();
		ShadowToast.reset();
		dialogButton("取消");
		assertTrue(push.isChecked() && agent.isEnabled());
		toast("设置成功"); // push back on tells the server too
		push.performClick();
		ShadowToast.reset();
		dialogButton("确定");
		waitUntil(() -> ShadowToast.shownToastCount() == 2); // the night switch goes off with it: two updates, two answers
		toast("设置成功");
		assertFalse(night.isChecked() || night.isClickable() || agent.isEnabled());
		waitUntil(() -> !aliases().contains("bitauto_parter_autoeasy:10001"));

		settings.findViewById(R.id.rl_update).performClick();
		toast("已是最新版本！");
		startServer().latestVersion().putAll(Map.of("version", "1.1", "version_code", 2, "update_log", "订单可按到店时间排序"));
		settings.findViewById(R.id.rl_update).performClick();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog update = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("1.1 订单可按到店时间排序", update.getTitle() + " " + update.getMessage());
		settings.findViewById(R.id.rl_about).performClick();
		assertEquals("版本1.0_c4", text(next(settings), R.id.tx_version));
	}

	@Test
	public void pushAliasPerLoginAndLogoutClearsUser() {
		Activity settings = open(5);
		waitUntil(() -> PreferenceTool.get("umeng_alais", false) && aliases().contains("bitauto_parter_autoeasy:10001"));
		settings.findViewById(R.id.btn_logout).performClick();
		dialogButton("退出登录");
		Activity login = next(settings);
		toast("退出成功");
		assertTrue(login instanceof LoginFragmentActivity);
		assertTrue(settings.isFinishing());
		assertFalse(UserUtil.isLogin());
		waitUntil(() -> !aliases().contains("bitauto_parter_autoeasy:10001"));
		assertFalse(PreferenceTool.get("umeng_alais", true));
	}

	/** Opens cell i of the mine tab's grid. */
	private static Activity open(int i) {
		Activity main = tab(login(SEED_PHONE, SEED_PASSWORD), R.id.tab_mine);
		GridView grid = (GridView) main.findViewById(R.id.userGridView);
		grid.performItemClick(grid.getChildAt(i), i, i);
		return next(main);
	}

	private static void dialogButton(String label) {
		ViewGroup root = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		ViewGroup buttons = (ViewGroup) root.getChildAt(root.getChildCount() - 1);
		for (int i = 0; i < buttons.getChildCount(); i++) {
			View b = buttons.getChildAt(i);
			if (b instanceof TextView && label.equals(((TextView) b).getText().toString())) {
				b.performClick();
			}
		}
		pass(0);
	}

	private static SharedPreferences umeng() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("umeng_push_stub", 0);
	}

	private static Set<String> aliases() {
		return umeng().getStringSet("aliases", new HashSet<String>());
	}
}
