/*
 * Logs in through LoginActivity. An empty password is refused with a toast before any request. A
 * good password gets an openid and the loginSuccess callback, closes the screen and starts the
 * heartbeat, while a wrong one keeps the screen open. The account is saved encrypted, so loading
 * the list again refills the login form.
 */
package com.valtavo.msdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.valtavo.msdk.ui.LoginActivity;
import com.valtavo.msdk.util.ParamUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends SdkTestSupport {
	private static final String LOGIN = "/v1/user/login";

	@Test
	public void loginSavesTheAccountAndRefusesEmptyFieldsOrAWrongPassword() {
		initGame();
		// With the password empty, the screen shows the xp_tip_input_account toast and sends
		// nothing.
		LoginActivity screen = login("alice", "");
		idle();
		assertEquals(game.getString(R.string.xp_tip_input_account), ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.count(LOGIN));

		screen = login("alice", "pw1");
		waitUntil(this::loggedIn);
		String openid = ParamUtil.getUserModel().getOpenid();
		// The openid is whatever the server gave, which begins with oid_.
		assertTrue(openid.startsWith("oid_"));
		assertTrue(events.contains("loginSuccess:" + openid));
		assertEquals("game1001", server.lastParams(LOGIN).get("app_id"));
		assertTrue(screen.isFinishing());
		waitUntil(() -> server.count("/v1/user/heartbeat") > 0);

		events.clear();
		screen = login("alice", "wrong");
		// The toast appears only after the server's reply arrives on another thread, so the test
		// waits for it.
		waitUntil(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(loggedIn());
		assertFalse(screen.isFinishing());

		// A restart reads the saved, encrypted account file.
		ParamUtil.getUserModelList().clear();
		ParamUtil.loadUserList(game);
		XiPuSDK.getInstance().login(game);
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class, nextStarted()).setup().get();
		assertEquals("alice", ((EditText) again.findViewById(R.id.xp_login_username)).getText().toString());
		assertEquals("pw1", ((EditText) again.findViewById(R.id.xp_login_password)).getText().toString());
	}
}
