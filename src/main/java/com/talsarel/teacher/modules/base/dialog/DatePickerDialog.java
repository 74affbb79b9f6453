/*
 * A dialog with a date picker and a 24-hour time picker; both its OK and cancel buttons close it.
 * The caller's OK listener runs before the dialog closes, so it can still read getSelectDate or
 * getSelectDate1. Both getters format the current picker values as fixed-width, zero-padded
 * fields.
 */
package com.talsarel.teacher.modules.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.talsarel.teacher.R;

import java.util.Locale;

/**
 * 选日期和时间的对话框。确定按钮先调调用方的监听，再关闭；取消按钮只关闭。
 */
public class DatePickerDialog extends Dialog implements View.OnClickListener {

	private DatePicker mDatePicker;
	private TimePicker mTimePicker;
	private Button mOkButton;
	private View.OnClickListener mOkOnClickListener;

	public DatePickerDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_custom_date_picker);
		mDatePicker = (DatePicker) findViewById(R.id.datePicker);
		mTimePicker = (TimePicker) findViewById(R.id.timePicker);
		mTimePicker.setIs24HourView(true);
		mOkButton = (Button) findViewById(R.id.okButton);
		mOkButton.setOnClickListener(this);
		findViewById(R.id.cancelButton).setOnClickListener(this);
	}

	/**
	 * 文字为 null 时保留原文字，imageId 为 -1 时保留原背景，listener 为 null 时保留原监听。
	 */
	public void setOkButton(String okString, int imageId, View.OnClickListener listener) {
		if (okString != null) {
			mOkButton.setText(okString);
		}
		// -1 means keep the current background, so a real resource id must be passed to change it.
		if (imageId != -1) {
			mOkButton.setBackgroundResource(imageId);
		}
		if (listener != null) {
			mOkOnClickListener = listener;
		}
	}

	/**
	 * 选中的日期和时间，如 "2024-03-05 08:30"。
	 */
	public String getSelectDate() {
		// TimePicker has getHour and getMinute from API level 23. The hour runs from 0 to 23
		// because the picker is in 24-hour mode.
		return getSelectDate1() + String.format(Locale.CHINA, " %02d:%02d", mTimePicker.getHour(), mTimePicker.getMinute());
	}

	/**
	 * 选中的日期，如 "2024-03-05"。
	 */
	public String getSelectDate1() {
		// DatePicker months start at 0, hence the +1: March is 2 and prints as 03. Locale.CHINA
		// keeps the digits ASCII.
		return String.format(Locale.CHINA, "%04d-%02d-%02d", mDatePicker.getYear(), mDatePicker.getMonth() + 1,
				mDatePicker.getDayOfMonth());
	}

	@Override
	public void onClick(View v) {
		// Both buttons end up here. Only the OK button calls the listener, and either way the
		// dialog closes.
		if (v.getId() == R.id.okButton && mOkOnClickListener != null) {
			mOkOnClickListener.onClick(v);
		}
		dismiss();
	}
}
