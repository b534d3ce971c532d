/*
 * Static fields hold the activity set by init, the game's callback and at most one progress
 * dialog. showProgress builds its dialog on that activity, so init must run first or showProgress
 * does nothing. Each showProgress closes the dialog that came before, and cancelProgress clears
 * the reference.
 */
package com.valtavo.msdk.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.valtavo.msdk.callback.XiPuSDKCallback;
import com.valtavo.msdk.ui.BrowserActivity;

/**
 * The SDK's global state for static calls: the game's activity, the callback and the progress dialog.
 */
public class XiPuUtil {
	public static Activity mActivity;
	private static XiPuSDKCallback mCallback;
	private static ProgressDialog mProgressDialog;

	public static void init(Activity activity) {
		mActivity = activity;
	}

	public static XiPuSDKCallback getCallback() {
		return mCallback;
	}

	public static void setCallback(XiPuSDKCallback callback) {
		mCallback = callback;
	}

	public static void openUrl(Activity activity, String url) {
		Intent intent = new Intent(activity, BrowserActivity.class);
		// BrowserActivity reads this url extra; with no out_trade_no extra it loads the page by
		// GET.
		intent.putExtra("url", url);
		activity.startActivity(intent);
	}

	/**
	 * Shows a progress dialog on mActivity; with a timeout above 0 it closes itself after that time.
	 */
	public static void showProgress(final boolean cancelable, long timeoutMillis) {
		// With no activity, or one that is finishing, no dialog is shown and no timeout is set.
		if (mActivity == null || mActivity.isFinishing()) {
			return;
		}
		// Closes any earlier dialog first, so only one is tracked at a time.
		cancelProgress();
		mProgressDialog = new ProgressDialog(mActivity);
		mProgressDialog.setCancelable(cancelable);
		mProgressDialog.show();
		// Example: LoginActivity passes 0, so its dialog has no timeout and waits for
		// cancelProgress.
		if (timeoutMillis > 0) {
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					cancelProgress();
				}
			}, timeoutMillis);
		}
	}

	public static void cancelProgress() {
		if (mProgressDialog != null) {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			// The field is cleared even when the dialog was already hidden, so the next call
			// starts fresh.
			mProgressDialog = null;
		}
	}

	public static void hideBottomUIMenu(Activity activity) {
		// With IMMERSIVE_STICKY a swipe shows the bars for a moment before they hide again.
		activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
	}

	/**
	 * Emulator signs in Build.
	 */
	public static boolean isVirtualMachine(Context context) {
		// One match is enough: a fingerprint starting with generic, or a model, manufacturer or
		// hardware string known from emulator builds.
		return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
				|| Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
				|| Build.MODEL.contains("Android SDK built for") || Build.MANUFACTURER.contains("Genymotion")
				|| Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu");
	}
}
