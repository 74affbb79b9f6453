/*
 * Static helpers built on SimpleDateFormat and String.format.
 */
package com.talsarel.teacher.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式转换与倒计时显示.
 */
public class DateUtils {

	/**
	 * 把 fromPattern 格式的日期改写成 toPattern 格式，例如 ("20240105", "yyyyMMdd", "yyyy.MM.dd") 得 "2024.01.05".
	 * 解析不了时原样返回（null 返回 ""）.
	 */
	public static String dateFormat(String date, String fromPattern, String toPattern) {
		if (date == null) {
			return "";
		}
		try {
			// parse reads from the start of the string and may ignore trailing text.
			Date d = new SimpleDateFormat(fromPattern).parse(date);
			return new SimpleDateFormat(toPattern).format(d);
		} catch (ParseException e) {
			return date;
		}
	}

	/** 毫秒数显示为 HH:mm:ss */
	public static String formatTime(long millis) {
		// Integer division drops the sub-second part, e.g. 3725999 ms becomes 3725 s and prints
		// "01:02:05".
		long seconds = millis / 1000;
		return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
	}
}
