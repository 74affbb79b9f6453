/*
 * Converts Chinese text to unaccented Latin pinyin one character at a time through a lazily
 * created ICU transliterator. Both public conversions build on the per-character helper, which
 * returns characters outside its range unchanged.
 */
package com.talsarel.teacher.utils;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音（系统 ICU 的 Han-Latin 转写，去掉声调）.
 */
public class PinYinUtils {

	/**
	 * Created on first use while holding the class lock of the synchronized toPinyin, so every
	 * call shares one instance.
	 */
	private static Transliterator transliterator;

	/** 按拼音排序（同 utils.ToSort） */
	public class ToSort extends com.talsarel.teacher.utils.ToSort {
	}

	private static synchronized String toPinyin(char c) {
		// Characters outside this range, such as digits, Latin letters and punctuation, come back
		// as themselves.
		if (c < 0x4e00 || c > 0x9fa5) {
			return String.valueOf(c);
		}
		if (transliterator == null) {
			transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
		}
		return transliterator.transliterate(String.valueOf(c)).trim();
	}

	/** 全拼，各字之间以 separator 分隔；例如 ("北京", " ") 得 "bei jing" */
	public static String hanziToPinyin(String hanzi, String separator) {
		if (hanzi == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < hanzi.length(); i++) {
			// The separator goes between every pair of characters, Chinese or not, so ("A北", "-")
			// gives "A-bei".
			if (i > 0 && separator != null) {
				sb.append(separator);
			}
			sb.append(toPinyin(hanzi.charAt(i)));
		}
		return sb.toString();
	}

	/**
	 * With no separator, "北京" gives "beijing".
	 */
	public static String hanziToPinyin(String hanzi) {
		return hanziToPinyin(hanzi, "");
	}

	/** 各字拼音首字母（大写）；例如 "北京大学" 得 "BJDX" */
	public static String getHeaderWords(String hanzi) {
		if (hanzi == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < hanzi.length(); i++) {
			String py = toPinyin(hanzi.charAt(i));
			// Non-Chinese characters keep their own first character, so "A1北" gives "A1B".
			if (py.length() > 0) {
				sb.append(Character.toUpperCase(py.charAt(0)));
			}
		}
		return sb.toString();
	}
}
