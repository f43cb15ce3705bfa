package com.drarono.partner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import com.drarono.partner.module.login.LoginFragmentActivity;
import com.drarono.partner.network.NC;
import com.hans.net.AsyncHttpClient;

import de.greenrobot.event.EventBus;
import server.StandInServer;

/** Shared by the job tests: the stand-in server, the main looper, the next screen. */
public final class AppTestSupport {

	/** The seed user documented in the README. */
	public static final String SEED_PHONE = "13800000001";
	public static final String SEED_PASSWORD = "123456";

	private AppTestSupport() {
	}

	/** Starts the stand-in server that the server_url setting points at (once per JVM). */
	public static StandInServer startServer() {
		return StandInServer.start(18080);
	}

	/**
	 * Restarts the stand-in server from its seed (in @Before or @After). Earlier tests' screens are
	 * never destroyed: they stay subscribed to the app's EventBus, and their requests may still be on
	 * their way and would answer into this test. So the EventBus starts empty, those requests finish
	 * on the old server, and their answers are dropped from the main looper, as Robolectric drops
	 * what is queued when a test ends. The stopped port may take a moment to come free.
	 */
	public static void reseed() {
		try {
			Field bus = EventBus.class.getDeclaredField("defaultInstance"), client = NC.class.getDeclaredField("mClient");
			bus.setAccessible(true);
			bus.set(null, null);
			client.setAccessible(true);
			ThreadPoolExecutor requests = (ThreadPoolExecutor) ((AsyncHttpClient) client.get(NC.getInstance())).getThreadPool();
			for (int i = 0; requests.getActiveCount() > 0 && i < 1500; i++) {
				Thread.sleep(10);
			}
			shadowOf(Looper.getMainLooper().getQueue()).reset();
			startServer().stop();
			for (int i = 0; ; i++) {
				try {
					startServer();
					return;
				} catch (IllegalStateException e) {
					if (i == 50) {
						throw e;
					}
					Thread.sleep(100);
				}
			}
		} catch (ReflectiveOperationException | InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper, with its clock following real time, until the condition holds. */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Lets the main looper's clock pass (splash delays, countdowns). */
	public static void pass(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	public static <T extends Activity> T launch(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits until the activity starts another one, and opens it as Android would. */
	public static Activity next(Activity from) {
		waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return launch(type, intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Logs in through the real login screen (started against the stand-in server) and returns the next screen. */
	public static Activity login(String phone, String password) {
		startServer();
		return login(launch(LoginFragmentActivity.class, null), phone, password);
	}

	/** Types into the login screen that is showing, taps 登录 and opens the screen it starts. */
	public static Activity login(Activity loginScreen, String phone, String password) {
		pass(0);
		((EditText) loginScreen.findViewById(R.id.login_et_phone)).setText(phone);
		((EditText) loginScreen.findViewById(R.id.login_et_psw)).setText(password);
		loginScreen.findViewById(R.id.login_bt_login).performClick();
		return next(loginScreen);
	}

	/** Taps a tab of the main screen (R.id.tab_order, tab_conversation, tab_contact, tab_mine). */
	public static Activity tab(Activity main, int tabId) {
		main.findViewById(tabId).performClick();
		pass(0);
		return main;
	}
}
