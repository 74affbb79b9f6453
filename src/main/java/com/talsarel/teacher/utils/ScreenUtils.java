/*
 * Reads the current display metrics and returns the width and height in pixels.
 */
package com.talsarel.teacher.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {

	/** 屏幕宽高（像素）：[0] 宽，[1] 高 */
	public static int[] getScreenBounds(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}
}
