package com.talsarel.teacher;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Helpers shared by the tests. */
public final class TestSupport {

	private TestSupport() {
	}

	/**
	 * Robolectric's main looper is paused: lets worker threads run and the main looper work off what they posted. A
	 * loaded machine (CI, parallel builds) gets at least 30 s, so timers and replies that come late still count.
	 */
	public static void waitFor(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
		timeoutMs = Math.max(timeoutMs, 30000);
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out after " + timeoutMs + " ms");
			Thread.sleep(20);
		}
	}
}
