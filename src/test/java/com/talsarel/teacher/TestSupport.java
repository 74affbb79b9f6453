package com.talsarel.teacher;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talsarel.teacher.service.AlarmManagerBroadcastReceiver;

import java.lang.reflect.Field;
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

	/** the chat and the splash start the message polling, a timer that outlives the test and polls the next test's server: stopped */
	public static void stopMessagePolling() throws Exception {
		SchoolApplication app = SchoolApplication.getInstance();
		Field alarm = SchoolApplication.class.getDeclaredField("messageAlarm");
		alarm.setAccessible(true);
		AlarmManagerBroadcastReceiver receiver = (AlarmManagerBroadcastReceiver) alarm.get(app);
		Field timer = AlarmManagerBroadcastReceiver.class.getDeclaredField("timer_send");
		timer.setAccessible(true);
		if (timer.get(receiver) != null) receiver.cancelAlarm(app);
	}
}
