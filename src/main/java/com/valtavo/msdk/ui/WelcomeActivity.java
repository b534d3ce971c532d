/*
 * Closes at once when ParamUtil reports splash as off. Otherwise it fills the screen with the
 * xp_splash image, cropped to fit, and finishes itself after SPLASH_MILLIS.
 */
package com.valtavo.msdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.startobj.util.common.SOCommonUtil;
import com.valtavo.msdk.util.ParamUtil;

/**
 * The splash page: shown a moment when splash is in use, then it closes itself.
 */
public class WelcomeActivity extends Activity {
	private static final long SPLASH_MILLIS = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!ParamUtil.isUseSplash()) {
			finish();
			return;
		}
		ImageView splash = new ImageView(this);
		splash.setScaleType(ImageView.ScaleType.CENTER_CROP);
		splash.setImageResource(SOCommonUtil.getRes4Dra(this, "xp_splash"));
		setContentView(splash);
		// The Handler binds to the thread that creates it, here the main thread, so finish() runs
		// there 2000 ms later.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, SPLASH_MILLIS);
	}
}
