/*
 * Walks the game-facing lifecycle calls in order. onCreate sets up the TeaAgent config, and
 * welcome shows an image screen that closes itself. Role calls are refused before login or with an
 * incomplete role, and are sent once each after that. exitShow's dialog exits only on its positive
 * button. Finally, onDestroy stops the once-a-second heartbeat, and no thread is left running code
 * of BXiPuSDK or its nested classes.
 */
package com.valtavo.msdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ImageView;

import com.ss.android.common.applog.TeaAgent;
import com.valtavo.msdk.model.RoleModel;
import com.valtavo.msdk.ui.WelcomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class LifecycleTest extends SdkTestSupport {
	/**
	 * Server paths whose request counts show how often each role call was sent.
	 */
	private static final String CREATE = "/v1/user/create_role", LOGIN_ROLE = "/v1/user/role_login", UPGRADE = "/v1/user/role_upgrade";

	@Test
	public void gameLifecycleWelcomeRoleReportsExitAndDestroy() throws Exception {
		XiPuSDK sdk = XiPuSDK.getInstance();
		// An interval of 1 makes the heartbeat run every second, and the count of at least three
		// beats at the end relies on that.
		server.statusInterval = 1;
		initGame();
		sdk.onCreate(game, game.getIntent());
		// The app name is set by the SDK's onCreate and read back through TeaAgent.getConfig.
		assertEquals("game", TeaAgent.getConfig().getAppName());
		sdk.onResume(game);
		sdk.onPause(game);

		sdk.welcome(game);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, nextStarted()).setup().get();
		assertTrue(welcome.findViewById(android.R.id.content) != null && !welcome.isFinishing());
		assertTrue(((android.view.ViewGroup) welcome.findViewById(android.R.id.content)).getChildAt(0) instanceof ImageView);
		// Two seconds of main-looper time are enough for the welcome screen to finish on its own.
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		assertTrue(welcome.isFinishing());

		RoleModel role = new RoleModel("1", "Server 1", "r1", "Hero", "10", "0", "0");
		sdk.createRole(game, role);
		idle();
		// Before login, createRole only shows the not-logged-in toast.
		assertEquals(game.getString(R.string.xp_tip_user_not_login), ShadowToast.getTextOfLatestToast());
		login("roles", "pw");
		waitUntil(this::loggedIn);
		// The role name, the fourth field, is empty here, so the role is refused with a toast.
		sdk.loginRole(game, new RoleModel("1", "Server 1", "r1", "", "10", "0", "0"));
		idle();
		assertEquals("loginRole() RoleEntity parameter is not complete", ShadowToast.getTextOfLatestToast());
		sdk.createRole(game, role);
		// Each call is made twice, yet the counts below are one, so a repeat of the same role is
		// not sent again.
		sdk.createRole(game, role);
		sdk.upgradeRole(game, role);
		sdk.upgradeRole(game, role);
		sdk.loginRole(game, role);
		// The request thread sends in order: once the role login is in, any repeat would be too.
		waitUntil(() -> server.count(LOGIN_ROLE) == 1);
		assertEquals(1, server.count(CREATE));
		assertEquals(1, server.count(UPGRADE));
		assertEquals("Hero", server.lastParams(CREATE).get("role_name"));

		sdk.exitShow();
		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		// The negative button only closes the dialog; no exit callback follows.
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(exit.isShowing());
		assertFalse(events.contains("exit"));
		sdk.exitShow();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(events.contains("exit"));

		// Logged in again, the heartbeat runs every second until the game's onDestroy.
		login("roles", "pw");
		waitUntil(() -> server.count("/v1/user/heartbeat") >= 3);
		sdk.onDestroy(game);
		// The first pause lets a beat already under way land before the count is taken; the second
		// shows that no beat follows.
		Thread.sleep(1500);
		int beats = server.count("/v1/user/heartbeat");
		Thread.sleep(2500);
		assertEquals(beats, server.count("/v1/user/heartbeat"));
		// The request thread, idle on an empty queue, has ended too.
		assertFalse(Thread.getAllStackTraces().values().stream().flatMap(java.util.Arrays::stream)
				.anyMatch(frame -> frame.getClassName().startsWith(BXiPuSDK.class.getName())));
	}
}
