/*
 * Hides or toggles the soft keyboard for an Activity through its InputMethodManager.
 */
package com.talsarel.teacher.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * <p>
 * Title:InputUtils.java
 * </p>
 * <p>
 * Description: 手机输入法工具库
 * </p>
 */

public class InputUtils {

	/**
	 * 
	 * 方法说明：隐藏软盘
	 * 
	 * @param context
	 */
	public static void hideSoftKey(Activity context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// 隐藏键盘
		if (imm.isActive()) {
			// getCurrentFocus is null when no view has focus; the resulting exception is
			// swallowed, so the hide silently does nothing.
			try {
				imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 
	 * 方法说明： 显示软盘
	 * 
	 * @param context
	 */
	public static void showSoftInput(Activity context) {
		// 切换显示键盘
		InputMethodManager imm1 = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggling hides the keyboard if it is already shown, so this only shows it when it is
		// hidden.
		imm1.toggleSoftInput(1, 0);
	}

}
