/*
 * Stand-in for Vitamio's DensityUtil: dp to pixels at the screen's density.
 */
package io.vov.vitamio.utils;

import android.content.Context;

public class DensityUtil {

	public static int dip2px(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
