/*
 * Stand-in for Umeng's usage analytics (MobclickAgent): screen sessions written to the log instead of
 * Umeng's server.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	private static final String TAG = "MobclickAgent";

	public static void updateOnlineConfig(Context context) {
		log("updateOnlineConfig " + context.getClass().getSimpleName());
	}

	public static void onResume(Context context) {
		log("onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		log("onPause " + context.getClass().getSimpleName());
	}

	private static void log(String msg) {
		if (com.umeng.common.Log.LOG) {
			android.util.Log.i(TAG, msg);
		}
	}
}
