/*
 * Shows, in the dialog_debug_log_info layout, the text DebugUtil reads from the file at
 * DebugUtil.LOG_TXT. Each constructor calls init, which loads that text once, so it is not updated
 * while the dialog stays open.
 */
package com.talsarel.teacher.debug;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.talsarel.teacher.R;

import java.io.File;

public class DebugLogInfoDialog extends Dialog {
	public DebugLogInfoDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	protected DebugLogInfoDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init(context);
	}

	public DebugLogInfoDialog(Context context) {
		super(context);
		init(context);
	}

	private Context mContext;

	private void init(Context context) {
		mContext = context;
		this.setContentView(R.layout.dialog_debug_log_info);
		this.mTextView = (TextView) this.findViewById(R.id.textView);

		// The file is read on the calling thread during construction, so a large log delays
		// showing the dialog.
		mTextView.setText(DebugUtil.factory().getDebugLogInfo(
				new File(DebugUtil.LOG_TXT)));
	}

	private TextView mTextView;

}
