/*
 * Shows a non-cancelable dialog with a countdown text, an optional row of total and submitted
 * counts, and one button. Callers fill every text through the setters, and the dialog computes no
 * time itself. The button only forwards to the listener given to setCancelCountdown, so the dialog
 * stays open unless that listener closes it.
 */
package com.talsarel.teacher.modules.questiontest.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsarel.teacher.R;

/**
 * 倒计时
 * 
 */
public class CountdownDialog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private Button btn;
	private TextView mCountdownTextView;
	private TextView total_tv;
	private TextView success_tv;
	private LinearLayout test_view;
	private View.OnClickListener mOnClickListener;

	private CountDownTimer countDowntimer;

	public CountdownDialog(Context context) {
		super(context);
		init(context);
	}

	public CountdownDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	public void setTimeText(String percent) {
		mCountdownTextView.setText(percent);
	}
	public CountdownDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init(context);
	}

	/**
	 * Both values are shown exactly as given after the fixed labels, so callers pass
	 * ready-formatted numbers.
	 */
	public void setNumText(String num1, String num2) {
		total_tv.setText("总人数:" + num1);
		success_tv.setText("提交人数:" + num2);
	}
 
	public void setButtonText(String text) {
		btn.setText(text);
	}

	/**
	 * GONE rather than INVISIBLE, so the hidden count row takes no layout space.
	 */
	public void setShowTestNum(boolean flag) {
		if (flag) {
			test_view.setVisibility(View.VISIBLE);
		} else {
			test_view.setVisibility(View.GONE);
		}
	}

	private void init(Context context) {
		mContext = context;
		setContentView(R.layout.dialog_countdown);
		test_view = (LinearLayout) findViewById(R.id.num_test);
		btn = (Button) findViewById(R.id.overButton);
		btn.setOnClickListener(this);
		setCancelable(false);
		mCountdownTextView = (TextView) findViewById(R.id.countdownTextView);
		total_tv = (TextView) findViewById(R.id.total_tv);
		success_tv = (TextView) findViewById(R.id.success_tv);
	}

	public void startCountDown(CountDownTimer mCountDownTimer) {
		// Only the first timer passed is kept. Later calls change nothing once one is held.
		if (countDowntimer == null) {
			this.countDowntimer = mCountDownTimer;
		}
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
			break;
		}
		}
	}
}
