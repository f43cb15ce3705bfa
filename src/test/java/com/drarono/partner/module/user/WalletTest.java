package com.drarono.partner.module.user;

import static com.drarono.partner.AppTestSupport.*;
import static com.drarono.partner.module.user.MineTabTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;

import com.drarono.partner.R;
import com.drarono.partner.base.view.TitleView;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wallet from the mine tab: balance and records, the exchange for an e-card, my e-cards. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

	/** The exchange changes the seed user: each test starts from and leaves the seed. */
	@Before
	@After
	public void seedServer() throws InterruptedException {
		reseed();
	}

	@Test
	public void exchangeTakesBalanceAndAddsCard() {
		Activity main = tab(login(SEED_PHONE, SEED_PASSWORD), R.id.tab_mine);
		main.findViewById(R.id.User_tab_mywallet).performClick();
		Activity wallet = next(main);
		waitUntil(() -> rows(wallet, R.id.lv_jd_card_list) == 3);
		assertEquals("300", text(wallet, R.id.tv_wallet_money));
		assertEquals("-50元", column(wallet, R.id.lv_jd_card_list, 0, R.id.tv_wallet_money));

		wallet.findViewById(R.id.ll_exchange).performClick();
		Activity exchange = next(wallet);
		EditText phone = (EditText) exchange.findViewById(R.id.tv_phone);
		assertEquals(SEED_PHONE, phone.getText().toString());
		assertFalse(phone.isEnabled());
		View ok = exchange.findViewById(R.id.btn_confirm);
		assertFalse(ok.isEnabled());
		EditText money = (EditText) exchange.findViewById(R.id.et_money);
		for (String[] c : new String[][]{{"75", "请输入50的倍数"}, {"12.5", "请输入整数"}, {"1000", "余额不足"}}) {
			money.setText(c[0]);
			ok.performClick();
			toast(c[1]);
		}
		assertFalse(exchange.isFinishing());
		money.setText("100");
		ok.performClick();
		waitUntil(exchange::isFinishing);
		Intent result = shadowOf(exchange).getResultIntent();
		assertEquals("200", result.getStringExtra("extra_money"));
		shadowOf(wallet).receiveResult(exchange.getIntent(), Activity.RESULT_OK, result);
		assertEquals("200", text(wallet, R.id.tv_wallet_money));
		waitUntil(() -> rows(wallet, R.id.lv_jd_card_list) == 4);

		((TitleView) wallet.findViewById(R.id.title_view)).getRightTxtBtn().performClick();
		Activity cards = next(wallet);
		waitUntil(() -> rows(cards, R.id.lv_jd_card_list) == 2);
		assertEquals("100", column(cards, R.id.lv_jd_card_list, 0, R.id.tv_card_money));
		assertEquals("卡号:6201880012345678", column(cards, R.id.lv_jd_card_list, 1, R.id.tv_card_number));

		UMessage msg = new UMessage();
		msg.extra.put("push_type", "2");
		PushAgent.getInstance(cards).click(msg);
		Intent pushed = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(UserECardActivity.class.getName(), pushed.getComponent().getClassName());
	}

	@Test
	public void offlineShowsErrorAndRetries() {
		Activity main = tab(login(SEED_PHONE, SEED_PASSWORD), R.id.tab_mine);
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		main.findViewById(R.id.User_tab_mywallet).performClick();
		Activity wallet = next(main);
		toast("数据异常，请稍后重试");
		assertEquals(View.VISIBLE, wallet.findViewById(R.id.rl_error).getVisibility());
		shadowOf(cm).setActiveNetworkInfo(online);
		wallet.findViewById(R.id.rl_error).performClick();
		waitUntil(() -> rows(wallet, R.id.lv_jd_card_list) == 3);
		assertEquals(View.GONE, wallet.findViewById(R.id.rl_error).getVisibility());
	}

	@Test
	public void nothingYet() {
		Activity main = tab(login("13800000005", SEED_PASSWORD), R.id.tab_mine);
		waitUntil(() -> "[审核中...]".equals(text(main, R.id.User_tab_myStauts)));
		assertEquals("￥0", text(main, R.id.User_tab_mywallet_money));
		main.findViewById(R.id.User_tab_mywallet).performClick();
		Activity wallet = next(main);
		waitUntil(() -> wallet.findViewById(R.id.rl_empty_data).isShown());
		assertEquals("暂无交易记录", text(wallet, R.id.empty_txt));
		assertEquals("0", text(wallet, R.id.tv_wallet_money));
		((TitleView) wallet.findViewById(R.id.title_view)).getRightTxtBtn().performClick();
		Activity cards = next(wallet);
		waitUntil(() -> cards.findViewById(R.id.rl_empty_data).isShown());
		assertEquals("暂无京东E卡", text(cards, R.id.empty_txt));
	}

}
