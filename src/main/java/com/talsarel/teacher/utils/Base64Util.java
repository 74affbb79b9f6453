/*
 * Base64-encodes bytes with NO_WRAP, so the result has no line breaks.
 */
package com.talsarel.teacher.utils;

import android.util.Base64;

public class Base64Util {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
