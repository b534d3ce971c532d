/*
 * Runs with no server. The first test writes the account file by hand: after the log_msg: prefix,
 * encrypted JSON with no version tag is still read, while a [v0] tag makes loadUserList delete the
 * file. The second test takes the device offline and shows that the upgrade check and activation
 * only toast the network tip.
 */
package com.valtavo.msdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.startobj.util.file.SOFileUtil;
import com.valtavo.msdk.util.NetworkUtil;
import com.valtavo.msdk.util.ParamUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class OfflineAndSavedAccountsTest extends SdkTestSupport {

	@Override
	boolean startServer() {
		return false;
	}

	@Test
	public void accountFileWithoutVersionIsReadAndOneOfAnUnknownVersionIsDropped() throws Exception {
		String path = SOFileUtil.obtainFilePath(game, "sysgem", "qq_acc.info");
		// The list is stored as this prefix followed by the encrypted JSON array.
		SOFileUtil.writeFileSdcardFile(path, "log_msg:" + SOFileUtil.encrypt("[{\"username\":\"old\",\"openid\":\"o1\"}]"), false);
		ParamUtil.loadUserList(game);
		assertEquals("old", ParamUtil.getUserModelList().get(0).getUsername());

		// An empty array under the [v0] tag is enough: the file is removed rather than read.
		SOFileUtil.writeFileSdcardFile(path, "log_msg:[v0]" + SOFileUtil.encrypt("[]"), false);
		ParamUtil.loadUserList(game);
		assertFalse(SOFileUtil.isFileExist(path));
	}

	@Test
	public void offlineUpgradeCheckAndActivationOnlyShowTheNetworkTip() {
		ConnectivityManager connectivity = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the SDK see the device as offline.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		boolean[] answered = {false};
		// The handler would only be reached by a reply, so answered staying false shows that no
		// check was made.
		NetworkUtil.upgrade(game, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				answered[0] = true;
			}
		});
		idle();
		assertEquals(game.getString(R.string.xp_tip_network), ShadowToast.getTextOfLatestToast());
		assertFalse(answered[0]);

		ShadowToast.reset();
		XiPuSDK.getInstance().activate(game);
		idle();
		assertTrue(ShadowToast.showedToast(game.getString(R.string.xp_tip_network)));
	}
}
