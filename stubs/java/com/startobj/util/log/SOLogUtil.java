/* Stand-in for the com.startobj.util utility library (not served by any registry): logging switched per call. */
package com.startobj.util.log;

import android.util.Log;

public class SOLogUtil {

	public static boolean mDebug;

	public static void i(String tag, String msg, boolean show) {
		if (show) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void d(String tag, String msg, boolean show) {
		if (show) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg, boolean show) {
		if (show) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}
