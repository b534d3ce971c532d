/*
 * With no server at first, init's upgrade check fails and offers a retry dialog. The server is
 * then started reporting version 2, so the retry shows a new-version dialog whose button opens the
 * download page. Init stops there, with no initFinish and no config request.
 */
package com.valtavo.msdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

public class UpgradeTest extends SdkTestSupport {

	@Override
	boolean startServer() {
		return false;
	}

	@Test
	public void failedCheckOffersRetryAndANewerVersionHoldsInit() throws Exception {
		grantPermissions();
		// The portrait setting is applied to the game's orientation at once.
		XiPuSDK.getInstance().init(game, callback, XiPuSDK.SCREEN_PORTRAIT);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, game.getRequestedOrientation());
		waitUntil(() -> ShadowDialog.getLatestDialog() != null);
		AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(game.getString(R.string.xp_upgrade_check_failed), shadowOf(retry).getMessage());

		// The server is started only now, so the first check had nothing to reach; it stays in the
		// static field for the rest of the class.
		server = StandInServer.start("secret1001");
		// Version 2 counts as newer than the app's own, and that holds init.
		server.latestVersionCode = 2;
		retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits for a dialog other than the retry one, which is the answer to the second check.
		waitUntil(() -> ShadowDialog.getLatestDialog() != retry);
		AlertDialog upgrade = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("New version", shadowOf(upgrade).getTitle());
		upgrade.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent download = nextStarted();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("https://api.sdk-backend.example/v1/app/download", download.getDataString());
		idle();
		assertFalse(events.contains("initFinish"));
		assertEquals(0, server.count("/v1/app/config"));
	}
}
