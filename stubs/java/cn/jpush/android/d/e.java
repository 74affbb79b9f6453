/*
 * Stand-in for an obfuscated JPush SDK internal (cn.jpush.android.d.e): its log helpers,
 * a = debug, g = warning, h = error, written to android.util.Log.
 */
package cn.jpush.android.d;

import android.util.Log;

public class e {

	public static void a(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void g(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void h(String tag, String msg) {
		Log.e(tag, msg);
	}
}
