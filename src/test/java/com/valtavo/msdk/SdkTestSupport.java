/*
 * Base for the SDK's tests. Before each test it clears the default uncaught-exception handler,
 * starts the test server once per JVM unless the subclass opts out, and builds a fresh game
 * Activity. initGame, login and nextStarted drive the SDK as a game and a player would, while
 * callback records every SDK callback into events. waitUntil and idle run the main looper so that
 * work posted from the SDK's own threads lands before the checks.
 */
package com.valtavo.msdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.valtavo.msdk.callback.XiPuSDKCallback;
import com.valtavo.msdk.ui.LoginActivity;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * A game as the SDK's tests play it: its Activity, its callback, and the stand-in server. Each test
 * class runs in a JVM of its own (the SDK is a singleton that inits once).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestSupport {
	/**
	 * The three runtime permissions that grantPermissions grants before initGame calls init.
	 */
	static final String[] SDK_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
	/**
	 * Static, so one server serves every test of the class; it is started once and never stopped
	 * here.
	 */
	static StandInServer server;
	/**
	 * Copy-on-write because callbacks can add entries from SDK threads while the test reads them
	 * on the main thread.
	 */
	final List<String> events = new CopyOnWriteArrayList<>();
	Activity game;

	/**
	 * Each callback appends its name, plus the openid or the hour where one is given, so tests
	 * match strings such as antiAddiction:0.0.
	 */
	final XiPuSDKCallback callback = new XiPuSDKCallback() {
		public void initFinish() { events.add("initFinish"); }
		public void loginSuccess(HashMap<String, Object> map) { events.add("loginSuccess:" + map.get("openid")); }
		public void changeAccount() { events.add("changeAccount"); }
		public void exit() { events.add("exit"); }
		public void paySuccess() { events.add("paySuccess"); }
		public void payFailure(String msg) { events.add("payFailure"); }
		public void identityStatus(int age) { events.add("identityStatus"); }
		public void antiAddiction(String hour) { events.add("antiAddiction:" + hour); }
	};

	@Before
	public void startGame() throws Exception {
		// Bugly's crash handler would end the test JVM on any uncaught exception of a thread.
		Thread.setDefaultUncaughtExceptionHandler(null);
		// The server is null only until the first test that wants it, and a subclass returning
		// false never starts it.
		if (server == null && startServer()) {
			server = StandInServer.start("secret1001");
		}
		// A fresh plain Activity plays the game in each test.
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Overridden to return false by tests that run offline or start the server themselves.
	 */
	boolean startServer() {
		return true;
	}

	void grantPermissions() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SDK_PERMISSIONS);
	}

	void initGame() {
		grantPermissions();
		XiPuSDK.getInstance().init(game, callback, XiPuSDK.SCREEN_LANDSCAPE);
		// init is asynchronous, so this returns only once initFinish has been called back.
		waitUntil(() -> events.contains("initFinish"));
	}

	/** Logs in through LoginActivity as a player would; returns the screen. */
	LoginActivity login(String username, String password) {
		XiPuSDK.getInstance().login(game);
		// login starts LoginActivity from the game, which Robolectric only records, so the screen
		// is built here from the recorded intent.
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, nextStarted()).setup().get();
		((EditText) screen.findViewById(R.id.xp_login_username)).setText(username);
		((EditText) screen.findViewById(R.id.xp_login_password)).setText(password);
		// The click returns at once and its results arrive later, so callers wait for them.
		screen.findViewById(R.id.xp_login_button).performClick();
		return screen;
	}

	/** Runs what is due on the main looper, and a frame's worth of time for layout. */
	static void idle() {
		// Twenty milliseconds of main-looper time also run the delayed posts that fall due within
		// them.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	/** The next activity the game started, once it has been started. */
	Intent nextStarted() {
		waitUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
		// Taking the intent removes it, so each call returns the next activity started.
		return shadowOf(game).getNextStartedActivity();
	}

	boolean loggedIn() {
		return events.stream().anyMatch(e -> e.startsWith("loginSuccess:"));
	}

	/** Runs the main looper until the condition holds (replies arrive from other threads). */
	static void waitUntil(BooleanSupplier condition) {
		// The deadline is 15 seconds; past it the test fails with timed out.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Idling before each check lets posts from other threads reach the main looper.
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				// The real sleep gives the SDK's threads and the server time to answer.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
