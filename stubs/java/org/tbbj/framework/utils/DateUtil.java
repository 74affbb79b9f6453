/*
 * Stand-in for the org.tbbj.framework HTTP framework's date helpers (see README).
 */
package org.tbbj.framework.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/** whole calendar days from older to newer */
	public static long differDay(Date older, Date newer) {
		return (startOfDay(newer) - startOfDay(older)) / (24L * 60 * 60 * 1000);
	}

	private static long startOfDay(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 12);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/** seconds as "HH:mm:ss" */
	public static String parseToHHmmss(int seconds) {
		return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	/** the date rewritten from one pattern to another; "" when it can't be read */
	public static String dateFormat(String date, String inPattern, String outPattern) {
		if (date == null) {
			return "";
		}
		try {
			return new SimpleDateFormat(outPattern, Locale.CHINA).format(new SimpleDateFormat(inPattern, Locale.CHINA).parse(date));
		} catch (ParseException e) {
			return "";
		} catch (RuntimeException e) {
			return "";
		}
	}
}
