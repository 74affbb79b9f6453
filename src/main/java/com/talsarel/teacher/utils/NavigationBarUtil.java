/*
 * Compares the display's usable height with its full physical height to tell whether a system bar
 * takes space.
 */
package com.talsarel.teacher.utils;

import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

public class NavigationBarUtil {

	/** 屏幕底部是否有虚拟导航栏占位 */
	public static boolean isNavigationBarShow(WindowManager windowManager) {
		Display display = windowManager.getDefaultDisplay();
		Point size = new Point();
		Point realSize = new Point();
		display.getSize(size);
		display.getRealSize(realSize);
		// Only the heights are compared, and any difference at all counts.
		return realSize.y != size.y;
	}
}
