/* Stand-in for the com.startobj.util utility library (not served by any registry): dp to px conversion. */
package com.startobj.util.device;

import android.content.Context;

public class SODensityUtil {

	public static int dip2px(Context context, float dpValue) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * density + 0.5f);
	}
}
