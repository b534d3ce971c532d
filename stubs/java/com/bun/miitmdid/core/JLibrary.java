/* Stand-in for the MSA device identifier SDK's JLibrary: the library entry that must be initialised first. */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

	private static volatile boolean sInitialised;

	public static void InitEntry(Context context) {
		sInitialised = true;
	}

	static boolean isInitialised() {
		return sInitialised;
	}
}
