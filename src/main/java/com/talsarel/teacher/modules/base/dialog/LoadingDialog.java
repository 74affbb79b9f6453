/*
 * A wait dialog whose text can be changed. Its KeyCancelListener is OnKeyCancel under another name
 * and can be passed to setOnKeyCancelListener.
 */
package com.talsarel.teacher.modules.base.dialog;

import android.content.Context;
import android.widget.TextView;

import com.talsarel.teacher.R;

/**
 * 可以改提示文字的等待提示框。
 */
public class LoadingDialog extends CustomWaitDialog {

	/**
	 * 用户按返回键取消等待时调用。
	 */
	public interface KeyCancelListener extends CustomWaitDialog.OnKeyCancel {
	}

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * The text view comes from the layout that CustomWaitDialog's constructor sets.
	 */
	public void setMessage(String message) {
		((TextView) findViewById(R.id.waitTextView)).setText(message);
	}
}
