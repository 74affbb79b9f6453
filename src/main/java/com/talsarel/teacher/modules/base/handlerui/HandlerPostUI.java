/*
 * Posts Runnables to the main thread through one Handler bound to the main looper.
 */
package com.talsarel.teacher.modules.base.handlerui;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程上执行界面更新：网络回调等工作线程把界面代码交给这里。
 */
public class HandlerPostUI {

	/**
	 * The Handler is bound once, when the class loads, so posting works from any thread.
	 */
	private static final Handler sHandler = new Handler(Looper.getMainLooper());

	/**
	 * 把 runnable 投递到主线程的消息队列，按投递顺序执行。
	 */
	public static void getHandlerPostUI(Runnable runnable) {
		// The runnable runs later even when the caller is already on the main thread.
		sHandler.post(runnable);
	}
}
