/*
 * A dialog built on the dialog_custom_wait layout that cannot be closed by touching outside it;
 * pressing back tells the optional OnKeyCancel listener before the default back handling runs.
 */
package com.talsarel.teacher.modules.base.dialog;

import android.app.Dialog;
import android.content.Context;

import com.talsarel.teacher.R;

/**
 * 等待提示框：转圈和一行提示文字。点外面不会关闭；按返回键时先通知监听，再关闭。
 */
public class CustomWaitDialog extends Dialog {

	/**
	 * 用户按返回键取消等待时调用。
	 */
	public interface OnKeyCancel {
		public void onKeyCancelListener();
	}

	private OnKeyCancel mOnKeyCancel;

	public CustomWaitDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_custom_wait);
		setCanceledOnTouchOutside(false);
	}

	public void setOnKeyCancelListener(OnKeyCancel onKeyCancel) {
		mOnKeyCancel = onKeyCancel;
	}

	@Override
	public void onBackPressed() {
		if (mOnKeyCancel != null) {
			mOnKeyCancel.onKeyCancelListener();
		}
		// The listener runs before Dialog's default back handling, which cancels the dialog if it
		// is cancelable.
		super.onBackPressed();
	}
}
