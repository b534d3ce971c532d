/*
 * Checks the anti-addiction path. With the server's daily limit at zero, the heartbeat after login
 * reports 0.0 hours to the callback and shows an alert. The alert's button then ends in the exit
 * callback with ParamUtil's start flag cleared.
 */
package com.valtavo.msdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.valtavo.msdk.util.ParamUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HeartbeatTest extends SdkTestSupport {

	@Test
	public void heartbeatPastTheLimitAlertsAndItsButtonExits() {
		server.antiAddictionLimitSeconds = 0;
		initGame();
		login("player", "pw");
		waitUntil(() -> events.contains("antiAddiction:0.0"));
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("You have played for 0.0 hours today. Time to rest.", shadowOf(alert).getMessage());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> events.contains("exit"));
		assertFalse(ParamUtil.isIsStart());
	}
}
