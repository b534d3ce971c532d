/*
 * Checks what the SDK's Application does at start. The OAID that MdidSdkHelper keeps in its
 * preferences is copied into ParamUtil, and running onCreate again under an emulator's build
 * fingerprint leaves it empty.
 */
package com.valtavo.msdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.valtavo.msdk.util.ParamUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

public class ApplicationStartTest extends SdkTestSupport {

	@Override
	boolean startServer() {
		return false;
	}

	@Test
	public void startStoresTheOaidUnlessOnAnEmulator() {
		XiPuSDKApplication app = (XiPuSDKApplication) RuntimeEnvironment.getApplication();
		assertEquals(app, XiPuSDKApplication.getInstance());
		String oaid = app.getSharedPreferences("msa_stand_in", Context.MODE_PRIVATE).getString("oaid", "");
		assertFalse(oaid.isEmpty());
		assertEquals(oaid, ParamUtil.getOaid());

		// Clearing the OAID first shows that the empty value comes from this second onCreate.
		ParamUtil.setOaid(null);
		ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1/1:userdebug/dev-keys");
		app.onCreate();
		assertTrue(ParamUtil.getOaid().isEmpty());
	}
}
