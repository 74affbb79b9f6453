/*
 * Posts a short Toast to a Handler on the main looper, so a caller on a background thread can show
 * a message; the toast appears after the main thread finishes its current work.
 */
package com.talsarel.teacher.modules.base.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 在主线程上弹出提示，任何线程都可以调用。
 */
public class HandlerToastUI {

	private static final Handler sHandler = new Handler(Looper.getMainLooper());

	public static void getHandlerToastUI(final Context context, final String message) {
		sHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
