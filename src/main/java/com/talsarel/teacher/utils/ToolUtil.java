/*
 * Static helpers for dp-to-pixel conversion, toasts that can be requested from any thread, soft
 * keyboard control, free external storage, network type, touch slop, string checks and an SMS
 * compose screen. The only shared state is a handler bound to the main looper, which the toast
 * method uses to move work off background threads.
 */
package com.talsarel.teacher.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

/**
 * 常用小工具：尺寸换算、提示、软键盘、网络与存储状态.
 */
public class ToolUtil {

	/**
	 * Created when the class loads, so background callers of showCustomTextToast can hand the
	 * toast to the UI thread.
	 */
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	/** dp 转像素 */
	public static int dipToPx(Context context, int dip) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to nearest: at density 1.5, 10 dp gives 15 and 3 dp
		// gives 4.5 + 0.5, so 5.
		return (int) (dip * density + 0.5f);
	}

	public static void showCustomTextToast(Context context, String text) {
		showCustomTextToast(context, text, false);
	}

	/** 显示一条文字提示；isLong 为 true 时显示得久一些. 可在任意线程调用 */
	public static void showCustomTextToast(final Context context, final String text, final boolean isLong) {
		if (context == null) {
			return;
		}
		Runnable show = new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
			}
		};
		// On the main thread the toast shows at once; on any other thread it is posted to the main
		// looper.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show.run();
		} else {
			MAIN.post(show);
		}
	}

	/** 存储卡剩余空间（MB） */
	public static long getSDFreeSize() {
		File path = Environment.getExternalStorageDirectory();
		if (path == null || !path.exists()) {
			return 0;
		}
		StatFs sf = new StatFs(path.getPath());
		// Available blocks times block size gives bytes; dividing by 1024 twice gives whole
		// megabytes, with the remainder dropped.
		return sf.getAvailableBlocksLong() * sf.getBlockSizeLong() / 1024 / 1024;
	}

	public static void hideSoftKeyboard(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// The field's window token identifies the window to hide the keyboard from, so the
			// field must already be attached to a window.
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	public static void showSoftKeyboard(Context context, EditText editText) {
		// Focus is requested first because showSoftInput targets this view.
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/** null 显示为空串 */
	public static String getString(Object value) {
		return value == null ? "" : value.toString();
	}

	/** 系统判定为滑动的最小距离（像素） */
	public static int getTouchSlop(Context context) {
		return ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** 非空且不是 "null" */
	public static boolean isStringLegal(String value) {
		// The comparison is on trimmed text, so " NULL " and "   " are both rejected.
		return value != null && value.trim().length() > 0 && !"null".equalsIgnoreCase(value.trim());
	}

	/** 网络状态：-1 无网络，否则为 ConnectivityManager.TYPE_*（0 移动，1 WiFi） */
	public static int netWorkStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return -1;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// The isConnected check rejects a network that exists but is not yet connected.
		if (info == null || !info.isConnected()) {
			return -1;
		}
		return info.getType();
	}

	/** 打开短信编辑界面，正文为 content */
	public static void sendMessageActivity(Context context, String content) {
		// smsto: with no number opens the composer with no recipient filled in.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra("sms_body", content);
		// NEW_TASK lets a context that is not an activity start the composer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
