/*
 * Adds nothing to CustomAlertDialog; it offers the same dialog under this name.
 */
package com.talsarel.teacher.modules.base.dialog;

import android.content.Context;

/**
 * 带确定和取消两个按钮的提示框，做法同 CustomAlertDialog。
 */
public class TwoButtonDialog extends CustomAlertDialog {

	public TwoButtonDialog(Context context, int theme) {
		super(context, theme);
	}
}
