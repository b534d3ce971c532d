/*
 * Every method opens the same private preferences file and reads or writes one key. Writes use
 * apply, which returns at once and saves in the background. Flags only move one way here: the
 * first-run flag turns false, and the activate and role keys turn true, with nothing clearing
 * them.
 */
package com.valtavo.msdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.valtavo.msdk.config.XiPuConfigInfo;

/**
 * The SDK's SharedPreferences (XiPuConfigInfo.SDK_SP_NAME).
 */
public class SPUtil {

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(XiPuConfigInfo.SDK_SP_NAME, Context.MODE_PRIVATE);
	}

	public static boolean getIsFirst(Context context) {
		// Defaults to true, so a fresh install reads as a first run until setIsFirst is called.
		return sp(context).getBoolean(XiPuConfigInfo.SP_ISFIRST, true);
	}

	public static void setIsFirst(Context context) {
		sp(context).edit().putBoolean(XiPuConfigInfo.SP_ISFIRST, false).apply();
	}

	public static boolean isActivate(Context context) {
		return sp(context).getBoolean(XiPuConfigInfo.SP_ISACTIVATE, false);
	}

	public static void setActivate(Context context) {
		sp(context).edit().putBoolean(XiPuConfigInfo.SP_ISACTIVATE, true).apply();
	}

	/**
	 * The caller chooses the key, so each role can have its own flag; a key never set reads as
	 * false.
	 */
	public static boolean isRoleExist(Context context, String key) {
		return sp(context).getBoolean(key, false);
	}

	public static void setRoleExist(Context context, String key) {
		sp(context).edit().putBoolean(key, true).apply();
	}

	public static void setChannel(Context context, String channel) {
		sp(context).edit().putString(XiPuConfigInfo.SP_CHANNEL, channel).apply();
	}

	public static String getTuiaID(Context context) {
		// Gives an empty string when nothing has been stored.
		return sp(context).getString(XiPuConfigInfo.SP_TUIAID, "");
	}

	public static void setTuiaID(Context context, String tuiaID) {
		sp(context).edit().putString(XiPuConfigInfo.SP_TUIAID, tuiaID).apply();
	}
}
