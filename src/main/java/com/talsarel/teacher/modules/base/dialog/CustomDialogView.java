/*
 * Adds nothing to CustomToastView; it offers the same view under this name.
 */
package com.talsarel.teacher.modules.base.dialog;

import android.content.Context;

/**
 * 浮在界面上、不接收触摸的提示层（如录音时的音量提示），做法同 CustomToastView。
 */
public class CustomDialogView extends CustomToastView {

	public CustomDialogView(Context context) {
		super(context);
	}
}
