/* Stand-in for ByteDance AppLog's TeaAgent (ad-attribution SDK): keeps the config and logs each call. */
package com.ss.android.common.applog;

import android.content.Context;
import android.util.Log;

public class TeaAgent {

	private static final String TAG = "TeaAgent";

	private static volatile TeaConfig sConfig;

	public static void init(TeaConfig config) {
		sConfig = config;
		Log.d(TAG, "init " + config);
	}

	/** The config given to init, null before init. */
	public static TeaConfig getConfig() {
		return sConfig;
	}

	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + context);
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + context);
	}
}
