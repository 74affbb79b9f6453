/*
 * Converts between dp and pixels with rounding.
 */
package com.talsarel.teacher.utils;

/**
 * dp 与像素换算，scale 为屏幕密度（DisplayMetrics.density）.
 */
public class DensityUtil {

	public static int dip2px(float dpValue, float scale) {
		// The +0.5 then cast rounds positive values: 10.4 dp × 1.5 = 15.6 → 16.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(float pxValue, float scale) {
		return (int) (pxValue / scale + 0.5f);
	}
}
