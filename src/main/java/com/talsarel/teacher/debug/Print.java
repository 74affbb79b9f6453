/*
 * Writes debug messages to logcat under the tag "teacher"; a null message prints as "null".
 */
package com.talsarel.teacher.debug;

import android.util.Log;

/**
 * 调试输出.
 */
public class Print {

	private static final String TAG = "teacher";

	public static void println(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}
}
