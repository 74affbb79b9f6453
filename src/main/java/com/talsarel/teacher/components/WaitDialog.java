/*
 * Builds a progress dialog in code: an optional title line, a spinner and a message line stacked
 * in a vertical layout. A caller stores the running request with setControlRunnable and shows the
 * dialog with show(message). If the user cancels the dialog, the cancel listener passes that
 * request to ClientSession's cancel.
 */
package com.talsarel.teacher.components;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;

/**
 * 网络请求时的等待框：转圈加提示文字；按返回键取消时一并取消正在进行的请求.
 */
public class WaitDialog extends Dialog {

	private final TextView titleView;
	private final TextView messageView;
	/**
	 * Null until set, and reset to null after a cancel so the same request is not passed to cancel
	 * twice.
	 */
	private ControlRunnable controlRunnable;

	public WaitDialog(Context context, String title) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		// Converts 16dp to pixels: at density 1.5 this is 24 px, and the int cast truncates, so a
		// density of 1.33 gives 21.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		titleView = new TextView(context);
		layout.addView(titleView);
		layout.addView(new ProgressBar(context));
		messageView = new TextView(context);
		messageView.setGravity(Gravity.CENTER);
		layout.addView(messageView);
		setContentView(layout);
		// Calls the String overload below rather than Dialog's setTitle(CharSequence), so the text
		// lands in titleView; it must run after titleView is created.
		setTitle(title);
		// Only a cancel such as the back key ends the dialog; touches outside it are ignored.
		setCanceledOnTouchOutside(false);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (controlRunnable != null) {
					ClientSession.getInstance().cancel(controlRunnable);
					controlRunnable = null;
				}
			}
		});
	}

	/** 等待框的标题，空时不显示 */
	public void setTitle(String title) {
		titleView.setText(title);
		titleView.setVisibility(title == null || title.length() == 0 ? TextView.GONE : TextView.VISIBLE);
	}

	/** 显示等待框，提示文字为 message */
	public void show(String message) {
		messageView.setText(message == null ? "" : message);
		show();
	}

	/** 当前请求；取消等待框时取消它 */
	public void setControlRunnable(ControlRunnable controlRunnable) {
		this.controlRunnable = controlRunnable;
	}
}
