/*
 * Validates 11-digit mobile numbers that start with 1, and turns a "yyyyMMdd HH:mm" timestamp into
 * a coarse elapsed-time label.
 */
package com.talsarel.teacher.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

/**
 * 手机号校验与发布时间的相对显示.
 */
public class Utils {

	/** 11 位、1 开头的手机号 */
	public static boolean checkMobile(String mobile) {
		// Surrounding spaces are trimmed before matching.
		return mobile != null && Pattern.matches("^1\\d{10}$", mobile.trim());
	}

	/**
	 * "yyyyMMdd HH:mm" 显示为 "x天前" / "x小时前" / "x分钟前" / "刚刚"；格式不符时原样返回.
	 */
	public static String setCreateDate(String createDate) {
		if (createDate == null) {
			return "";
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm");
		try {
			// Parsing uses the default time zone; a timestamp in the future gives a negative span,
			// so the result is "刚刚".
			long l = System.currentTimeMillis() - sdf.parse(createDate).getTime();
			long day = l / (24 * 60 * 60 * 1000);
			// Each unit drops the larger units, and only the largest nonzero one is shown: 26 h 5
			// min ago gives day 1, so "1天前".
			long hour = l / (60 * 60 * 1000) - day * 24;
			long min = l / (60 * 1000) - day * 24 * 60 - hour * 60;
			if (day > 0) {
				return day + "天前";
			} else if (hour > 0) {
				return hour + "小时前";
			} else if (min > 0) {
				return min + "分钟前";
			}
			return "刚刚";
		} catch (ParseException e) {
			return createDate;
		}
	}
}
