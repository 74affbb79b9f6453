/*
 * Forwards to HandlerPostUI.getHandlerPostUI unchanged, so both names post to the main thread the
 * same way.
 */
package com.talsarel.teacher.modules.base.handler;

import com.talsarel.teacher.modules.base.handlerui.HandlerPostUI;

/**
 * HandlerPostUI 的另一个名字：把界面更新投递到主线程。
 */
public class HandlerUtil {

	public static void getHandlerPostUI(Runnable runnable) {
		HandlerPostUI.getHandlerPostUI(runnable);
	}
}
