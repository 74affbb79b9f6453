/*
 * Checks camera, audio and storage permissions through one helper. Below Android M that helper
 * grants everything; otherwise, when any permission is missing and the context is an activity, it
 * asks the system for the whole set and returns false. Overlay permission is handled separately:
 * it opens the system settings page and shows a toast.
 */
package com.talsarel.teacher.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * 运行时权限：已有时返回 true；没有时（界面里）向用户申请并返回 false.
 */
public class PermissionUtils {

	/**
	 * Request code passed to requestPermissions, so the activity's result callback can match on
	 * it.
	 */
	public static final int REQUEST_CODE = 1001;

	/** 悬浮窗权限，没有时打开系统设置页 */
	public static boolean getPermissionFloatingWindow(Activity activity) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity)) {
			return true;
		}
		Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
				Uri.parse("package:" + activity.getPackageName()));
		activity.startActivity(intent);
		ToolUtil.showCustomTextToast(activity, "请打开悬浮窗权限");
		return false;
	}

	/** 相机 */
	public static boolean getPhotoPermission(Context context) {
		return check(context, Manifest.permission.CAMERA);
	}

	/** 录音 */
	public static boolean getAUDIOPermission(Context context) {
		return check(context, Manifest.permission.RECORD_AUDIO);
	}

	/** 存储卡读写 */
	public static boolean getSDPermission(Context context) {
		return check(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
	}

	/**
	 * A false result only means the prompt was issued; the user's answer arrives later through the
	 * activity callback.
	 */
	private static boolean check(Context context, String... permissions) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}
		boolean granted = true;
		// Every permission is checked without stopping at the first miss, and the full array is
		// requested, including permissions already granted.
		for (String permission : permissions) {
			if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				granted = false;
			}
		}
		// A context that is not an activity cannot show the prompt, so it just gets false.
		if (!granted && context instanceof Activity) {
			((Activity) context).requestPermissions(permissions, REQUEST_CODE);
		}
		return granted;
	}
}
