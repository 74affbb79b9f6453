/*
 * Forwards to HandlerToastUI.getHandlerToastUI with the same context and message.
 */
package com.talsarel.teacher.modules.base.toast;

import android.content.Context;

/**
 * HandlerToastUI 的另一个名字：在主线程上弹出提示。
 */
public class ToastHelper {

	public static void getHandlerToastUI(Context context, String message) {
		HandlerToastUI.getHandlerToastUI(context, message);
	}
}
