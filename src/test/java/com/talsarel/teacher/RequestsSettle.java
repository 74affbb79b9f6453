package com.talsarel.teacher;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Between tests (surefire's listener): lets the requests that a test leaves running end. Their replies then reach
 * the main looper before the next test resets it, and not while the next test's application is still being set up.
 */
public class RequestsSettle extends RunListener {

	@Override
	public void testFinished(Description description) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (requestRunning() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
	}

	/** a ClientSession worker is sending a request or handing its reply on */
	private static boolean requestRunning() {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if ("org.tbbj.framework.net.ControlRunnable".equals(frame.getClassName()) && "run".equals(frame.getMethodName())) {
					return true;
				}
			}
		}
		return false;
	}
}
