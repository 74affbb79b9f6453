/*
 * Null-tolerant string tests, plus a converter from half-width to full-width characters.
 */
package com.talsarel.teacher.utils;

/**
 * 字符串判断.
 */
public class StringUtils {

	/** 非空且不全是空白 */
	public static boolean isStringSpacing(String value) {
		// True only for non-empty, all-whitespace text: "  " gives true, while "" and null give
		// false.
		return value != null && value.length() > 0 && value.trim().length() == 0;
	}

	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	public static boolean isBlank(String value) {
		return value == null || value.trim().length() == 0;
	}

	public static boolean isNotBlank(String value) {
		return !isBlank(value);
	}

	/** 半角转全角（排版时中英文对齐） */
	public static String ToSBC(String input) {
		if (input == null) {
			return "";
		}
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == ' ') {
				c[i] = '\u3000';
			} else if (c[i] > 32 && c[i] < 127) {
				c[i] = (char) (c[i] + 65248);
			}
		}
		return new String(c);
	}
}
