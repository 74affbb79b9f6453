/*
 * Holds debug switches and runs a logcat capture. printLog lives only in memory, testDomain is
 * kept in the "Debug" preferences, and start and stop manage one logcat child process that writes
 * to LOG_TXT. getDebugLogInfo reads that file back as text.
 */
package com.talsarel.teacher.debug;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * 调试开关（存在 "Debug" 设置里）：是否打印日志、是否用测试环境；以及把 logcat 输出写到 LOG_TXT.
 */
public class DebugUtil {

	public static final String LOG_TXT = new File(Environment.getExternalStorageDirectory(), "GaoJiao/log.txt").getAbsolutePath();
	private static final String PREFS = "Debug";

	private static DebugUtil instance;
	private boolean printLog = false;
	private Process logcat;

	public static synchronized DebugUtil factory() {
		if (instance == null) {
			instance = new DebugUtil();
		}
		return instance;
	}

	public boolean isPrintLog() {
		return printLog;
	}

	public void setPrintLog(boolean printLog) {
		this.printLog = printLog;
	}

	public boolean getTestDomainBoolean(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("testDomain", false);
	}

	public void putTestDomainBoolean(Context context, boolean testDomain) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("testDomain", testDomain).commit();
	}

	/** 开始把 logcat 输出写到 LOG_TXT */
	public void startLogCatInfo() {
		// Stops any earlier capture first, so at most one logcat process from this object writes
		// to the file.
		stopLogCarInfo();
		File file = new File(LOG_TXT);
		file.getParentFile().mkdirs();
		try {
			logcat = Runtime.getRuntime().exec(new String[] { "logcat", "-v", "time", "-f", LOG_TXT });
		} catch (IOException e) {
			// On failure logcat stays null, so stopLogCarInfo then has nothing to stop.
			Print.println("logcat 启动失败：" + e);
		}
	}

	public void stopLogCarInfo() {
		if (logcat != null) {
			logcat.destroy();
			logcat = null;
		}
	}

	/** 日志文件的内容，读不到时为提示文字 */
	public String getDebugLogInfo(File file) {
		StringBuilder sb = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new FileReader(file));
			String line;
			while ((line = reader.readLine()) != null) {
				// Each line gets a newline, so the result ends with one whenever the file is
				// non-empty.
				sb.append(line).append('\n');
			}
			reader.close();
		} catch (IOException e) {
			// Any read failure, including a missing file, returns this hint instead of throwing.
			return "没有日志";
		}
		return sb.toString();
	}
}
