/* Stand-in for the MSA device identifier SDK's MdidSdkHelper: hands out an OAID kept per install. */
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {

	/** Returned when JLibrary.InitEntry was not called first. */
	public static final int ERROR_NOT_INITIALISED = 1008615;

	private static final String PREFS = "msa_stand_in";
	private static final String KEY_OAID = "oaid";

	/** 0 after calling listener.OnSupport(true, supplier); a non-zero error code (no callback) before InitEntry. */
	public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
		if (!JLibrary.isInitialised()) {
			return ERROR_NOT_INITIALISED;
		}
		final String oaid = obtainOaid(context);
		if (listener != null) {
			listener.OnSupport(true, new IdSupplier() {
				@Override
				public String getOAID() {
					return oaid;
				}
			});
		}
		return 0;
	}

	/**
	 * The OAID here is a random UUID kept in the app's preferences, unlike the MSA SDK, whose OAID
	 * comes from the device maker.
	 */
	private static synchronized String obtainOaid(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String oaid = sp.getString(KEY_OAID, null);
		if (oaid == null || oaid.length() == 0) {
			oaid = UUID.randomUUID().toString();
			sp.edit().putString(KEY_OAID, oaid).commit();
		}
		return oaid;
	}
}
