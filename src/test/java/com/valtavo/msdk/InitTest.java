/*
 * Follows init when the game asks for an extra permission. The orientation is set at once, a
 * PermissionsActivity is started for result, and initFinish waits until that result is passed back
 * through onActivityResult. After that the config is fetched and stored and the device is
 * activated. The tuia click id found on the clipboard is reported to the effect log and saved.
 */
package com.valtavo.msdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.valtavo.msdk.ui.PermissionsActivity;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class InitTest extends SdkTestSupport {

	@Test
	public void initAsksForPermissionsThenFetchesConfigActivatesAndReportsTuia() {
		ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
		// The text after tuia= on the clipboard, here click42, is what ends up in the effect log's
		// a_oId and in SPUtil.
		clipboard.setPrimaryClip(ClipData.newPlainText("ad", "tuia=click42"));

		// This four-argument init carries the game's extra permissions, unlike the three-argument
		// one that SdkTestSupport.initGame uses.
		XiPuSDK.getInstance().init(game, callback, XiPuSDK.SCREEN_LANDSCAPE, new String[] {android.Manifest.permission.CAMERA});
		ShadowActivity.IntentForResult request = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(PermissionsActivity.class.getName(), request.intent.getComponent().getClassName());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, game.getRequestedOrientation());
		idle();
		assertFalse(events.contains("initFinish"));

		PermissionsActivity permissions = Robolectric.buildActivity(PermissionsActivity.class, request.intent).setup().get();
		String[] asked = request.intent.getStringArrayExtra("permissions");
		// The game passed one permission, yet the request holds four.
		assertEquals(4, asked.length);
		// Granting in the shadow application before the callback lets any later permission check
		// see them as granted as well.
		shadowOf(game.getApplication()).grantPermissions(asked);
		permissions.onRequestPermissionsResult(0, asked, new int[] {PackageManager.PERMISSION_GRANTED,
				PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
		assertEquals(0, shadowOf(permissions).getResultCode());
		assertTrue(permissions.isFinishing());
		// Robolectric does not hand the finished activity's result back to the game, so the test
		// passes it to the SDK, and that is what lets init go on.
		XiPuSDK.getInstance().onActivityResult(request.requestCode, 0, null);

		waitUntil(() -> events.contains("initFinish"));
		SharedPreferences sp = game.getSharedPreferences("kwd_info", Context.MODE_PRIVATE);
		// The config and the channel saved to the kwd_info preferences can land after initFinish,
		// so each is waited for on its own.
		waitUntil(() -> ParamUtil.getConfigModel() != null && "demo".equals(sp.getString("xp_channel", "")));
		assertTrue(SPUtil.isActivate(game));
		assertEquals("https://api.sdk-backend.example/v1/h5pay/page", ParamUtil.getConfigModel().getPay_url());
		assertEquals("game1001", server.lastParams("/v1/device/activate").get("app_id"));

		// Exactly one effect log is expected for the click id.
		waitUntil(() -> server.count("/log/effect/v2") == 1);
		assertEquals("click42", server.lastParams("/log/effect/v2").get("a_oId"));
		assertEquals("advert1001", server.lastParams("/log/effect/v2").get("advertKey"));
		assertEquals("click42", SPUtil.getTuiaID(game));
		assertEquals("wx1001", XiPuSDK.getInstance().getWxAppId());
	}
}
