/*
 * Keeps the application context and answers true at the first permission not granted; an empty
 * list returns false.
 */
package com.valtavo.msdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether the app still lacks any of the given permissions.
 */
public class PermissionsChecker {
	private final Context mContext;

	public PermissionsChecker(Context context) {
		mContext = context.getApplicationContext();
	}

	public boolean lacksPermissions(String... permissions) {
		for (String permission : permissions) {
			// Context.checkSelfPermission exists from API level 23.
			if (mContext.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				return true;
			}
		}
		return false;
	}
}
