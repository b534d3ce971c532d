/* Stand-in for the com.startobj.util utility library (not served by any registry): toasts from any thread once initialised. */
package com.startobj.util.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class SOToastUtil {

	private static Context sContext;

	public static void init(Context context) {
		if (context != null) {
			Context app = context.getApplicationContext();
			sContext = app != null ? app : context;
		}
	}

	public static void showLong(String text) {
		show(text, Toast.LENGTH_LONG);
	}

	public static void showShort(String text) {
		show(text, Toast.LENGTH_SHORT);
	}

	private static void show(final String text, final int duration) {
		final Context context = sContext;
		if (context == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, duration).show();
			}
		});
	}
}
