/* Stand-in for ByteDance AppLog's EventUtils (ad-attribution SDK): logs purchase events. */
package com.ss.android.common.lib;

import android.util.Log;

public class EventUtils {

	private static final String TAG = "EventUtils";

	/**
	 * Only logs here, whereas AppLog's EventUtils sends a purchase event.
	 */
	public static void setPurchase(String contentType, String contentName, String contentId, int contentNumber,
			String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
		Log.d(TAG, "setPurchase type=" + contentType + ", name=" + contentName + ", id=" + contentId
				+ ", num=" + contentNumber + ", channel=" + paymentChannel + ", currency=" + currency
				+ ", success=" + isSuccess + ", amount=" + currencyAmount);
	}
}
