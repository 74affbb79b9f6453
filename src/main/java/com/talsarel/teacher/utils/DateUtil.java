/*
 * Thin facade over DateUtils plus a seconds-to-clock formatter.
 */
package com.talsarel.teacher.utils;

/**
 * 日期与时长的显示.
 */
public class DateUtil {

	public static String dateFormat(String date, String fromPattern, String toPattern) {
		return DateUtils.dateFormat(date, fromPattern, toPattern);
	}

	/** 秒数显示为 HH:mm:ss，例如 3725 得 "01:02:05" */
	public static String parseToHHmmss(int seconds) {
		// Hours are not wrapped at 24, so 90000 gives "25:00:00".
		return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
	}
}
