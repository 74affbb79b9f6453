/*
 * Shows a dialog that counts elapsed time upward and ends through its single button.
 * startCountTime starts a Timer. On each background tick the Timer adds one second to countTime,
 * then gives HandlerPostUI a Runnable that formats the total and writes it to the text view.
 * Pressing the button notifies the optional listener, stops the timer and dismisses the dialog.
 */
package com.talsarel.teacher.modules.questiontest.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.modules.base.handlerui.HandlerPostUI;
import com.talsarel.teacher.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 答题计时Dialog
 * 
 */
public class CountTimeDialog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private Button btn;
	private TextView mCountTimeTextView;
	private View.OnClickListener mOnClickListener;

	/**
	 * Elapsed milliseconds. Only the timer task adds to it, 1000 per tick, and nothing resets it,
	 * so a later start continues from the old total.
	 */
	private long countTime = 0;

	private Timer timer;

	public CountTimeDialog(Context context) {
		super(context);
		init(context);
	}

	public CountTimeDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	public CountTimeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init(context);
	}

	public void setButtonText(String text) {
		btn.setText(text);
	}

	private void init(Context context) {
		mContext = context;
		setContentView(R.layout.dialog_coun_time);
		btn = (Button) findViewById(R.id.overButton);
		btn.setOnClickListener(this);
		// The back key cannot close the dialog, so within this class the button is the path that
		// cancels the timer.
		setCancelable(false);
		mCountTimeTextView = (TextView) findViewById(R.id.countTimeTextView);
	}

	public void startCountTime() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
		timer = new Timer();
		// The first tick comes after one second, then one comes every second. After three ticks
		// countTime is 3000, and the Runnable formats whatever value it reads when it runs.
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				countTime += 1000;

				HandlerPostUI.getHandlerPostUI(new Runnable() {
					@Override
					public void run() {
						String timestr = DateUtils.formatTime(countTime);
						mCountTimeTextView.setText(timestr);
					}
				});
			}
		}, 1000, 1000);
	}

	/**
	 * 如果Dialog 没有取消的按钮就不用调用setCancelCountdown 以及它的回调
	 */
	public void setCancelCountdown(View.OnClickListener onClickListener) {
		this.mOnClickListener = onClickListener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.overButton: {
			if (mOnClickListener != null)
				mOnClickListener.onClick(null);
			// timer is still null if the button is pressed before startCountTime.
			if (timer != null)
				timer.cancel();
			CountTimeDialog.this.dismiss();
			break;
		}
		}
	}
}
