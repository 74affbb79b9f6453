/*
 * Starts ExDialogActivity with an intent whose data is the given directory as a file URI with any
 * MIME type, plus a title extra for the browser screen.
 */
package com.talsarel.teacher.modules.classroom.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.talsarel.teacher.modules.classroom.explore.ExDialogActivity;

import java.io.File;

public class OpenExploreHelper {
	

	public static void openExplore(Context mContext,File fileDir) {
		Intent intent = new Intent();
		intent.putExtra("explorer_title", "文件管理器");
		intent.setDataAndType(Uri.fromFile(fileDir), "*/*");
		intent.setClass(mContext,ExDialogActivity.class);
		mContext.startActivity(intent);
	}
}
