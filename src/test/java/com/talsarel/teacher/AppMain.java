package com.talsarel.teacher;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app: boots Robolectric through JUnitCore (it has no other public entry point) and runs AppRun.
 * mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.talsarel.teacher.AppMain
 */
public final class AppMain {

	private AppMain() {
	}

	public static void main(String[] args) {
		if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
			System.setProperty("robolectric.usePreinstrumentedJars", "false");
		}
		Result r = JUnitCore.runClasses(AppRun.class);
		for (Failure f : r.getFailures()) {
			System.err.println(f.getTrace());
		}
		System.out.println("AppMain: " + (r.wasSuccessful() ? "OK" : "FAILED") + " in " + r.getRunTime() + " ms");
		System.exit(r.wasSuccessful() ? 0 : 1);
	}
}
