/*
 * Reports non-ASCII content by comparing a string's UTF-8 byte count with its char count.
 */
package com.talsarel.teacher.utils;

import java.io.UnsupportedEncodingException;

public class MyStringUtils {
	public static MyStringUtils createMyStringUtil(){
		return new MyStringUtils();
	}
	/**
	 * 是否有中文字符
	 * 
	 * @param str	待匹配的字符串
	 * @return		匹配与否
	 */
	public boolean isCN(String str) {
		boolean isCN = false;
		byte[] bytes;
		try {
			bytes = str.getBytes("UTF-8");
			// Any char above U+007F takes two or more bytes, so "aé" is 2 chars but 3 bytes.
			if (bytes.length != str.length())
				isCN = true;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return isCN;
	}
	
}
