/*
 * Forwards the whitespace-only check and the phone-number check to StringUtils and Utils.
 */
package com.talsarel.teacher.utils;

/**
 * 输入校验.
 */
public class ValidateOperator {

	/** 非空且全是空白 */
	public static boolean isStringSpacing(String value) {
		return StringUtils.isStringSpacing(value);
	}

	public static boolean isPhoneNumberValid(String phone) {
		return Utils.checkMobile(phone);
	}
}
