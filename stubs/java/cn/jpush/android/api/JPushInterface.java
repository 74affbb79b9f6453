/*
 * Stand-in for the JPush SDK's JPushInterface: there is no push service here, so it only clears the
 * notifications the app has posted. The nested a_2 holds the SDK's result codes (b: timed out).
 */
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;

public class JPushInterface {

	public static class a_2 {
		// a tag/alias request that got no answer in time
		public static int b = 6002;
	}

	public static void clearAllNotifications(Context context) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager != null) {
			manager.cancelAll();
		}
	}
}
