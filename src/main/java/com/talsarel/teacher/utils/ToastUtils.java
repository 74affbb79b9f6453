/*
 * Mostly forwards to ToolUtil and Utils for toasts, dp conversion, keyboard control, network
 * status and relative dates. It also adds an alert dialog builder, a timestamp formatter and a
 * default map location option.
 */
package com.talsarel.teacher.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

import com.amap.api.location.AMapLocationClientOption;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 提示与常用小工具（与 ToolUtil 同一套做法）.
 */
public class ToastUtils {

	public static void showCustomTextToast(Context context, String text) {
		ToolUtil.showCustomTextToast(context, text, false);
	}

	/**
	 * 弹出提示框：type 1 为成功提示，2 为警告.
	 */
	public static void showDialog(Context context, String title, String message, int type) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Any type other than 2, not only 1, gets the info icon.
		builder.setIcon(type == 2 ? android.R.drawable.ic_dialog_alert : android.R.drawable.ic_dialog_info);
		// A null or empty title or message is left unset, so the dialog shows only what was given.
		if (title != null && title.length() > 0) {
			builder.setTitle(title);
		}
		if (message != null && message.length() > 0) {
			builder.setMessage(message);
		}
		// With a null listener, the button only dismisses the dialog.
		builder.setPositiveButton("确定", null);
		builder.show();
	}

	public static boolean isStringLegal(String value) {
		return ToolUtil.isStringLegal(value);
	}

	/** 当前时间 yyyy-MM-dd HH:mm:ss */
	public static String GetNowTime() {
		// Building a new formatter on each call means no SimpleDateFormat instance is ever shared
		// between threads.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	public static int dipToPx(Context context, int dip) {
		return ToolUtil.dipToPx(context, dip);
	}

	/**
	 * Same result as dipToPx.
	 */
	public static int dip2px(Context context, int dip) {
		return ToolUtil.dipToPx(context, dip);
	}

	/** 定位参数（高德） */
	public static AMapLocationClientOption getDefaultOption() {
		// Returns the library's default settings; nothing is customised here.
		return new AMapLocationClientOption();
	}

	public static void hideSoftKeyboard(Context context, EditText editText) {
		ToolUtil.hideSoftKeyboard(context, editText);
	}

	public static void showSoftKeyboard(Context context, EditText editText) {
		ToolUtil.showSoftKeyboard(context, editText);
	}

	/** -1 无网络 */
	public static int netWorkStatus(Context context) {
		return ToolUtil.netWorkStatus(context);
	}

	public static String setCreateDate(String createDate) {
		return Utils.setCreateDate(createDate);
	}
}
