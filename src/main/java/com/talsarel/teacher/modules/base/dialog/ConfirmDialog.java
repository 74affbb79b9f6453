/*
 * A CustomAlertDialog with one added method that removes the cancel button's layout, leaving only
 * the confirm button.
 */
package com.talsarel.teacher.modules.base.dialog;

import android.content.Context;
import android.view.View;

import com.talsarel.teacher.R;

/**
 * 确认框：标题、内容和确定/取消按钮，做法同 CustomAlertDialog。
 */
public class ConfirmDialog extends CustomAlertDialog {

	public ConfirmDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * 只留确定按钮。
	 */
	public void setCancleVisibility() {
		// GONE also frees the space the cancel area took up.
		findViewById(R.id.cancelLinearLayout).setVisibility(View.GONE);
	}
}
