/* Stand-in for the com.startobj.util utility library (not served by any registry): context check and resource lookups by name. */
package com.startobj.util.common;

import android.content.Context;

public class SOCommonUtil {

	public static boolean hasContext(Context context) {
		return context != null;
	}

	/** The string resource with this name in the context's package. */
	public static String S(Context context, String name) {
		int id = getRes(context, name, "string");
		return id == 0 ? "" : context.getResources().getString(id);
	}

	public static int getRes4Dra(Context context, String name) {
		return getRes(context, name, "drawable");
	}

	public static int getRes4Lay(Context context, String name) {
		return getRes(context, name, "layout");
	}

	public static int getRes4Mip(Context context, String name) {
		return getRes(context, name, "mipmap");
	}

	private static int getRes(Context context, String name, String type) {
		if (context == null || name == null) {
			return 0;
		}
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
