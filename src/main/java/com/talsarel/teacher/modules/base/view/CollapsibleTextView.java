/*
 * Shows text in a TextView with a toggle below it. setDesc first lays the text out in full, then
 * after layout clamps it to three lines and shows the toggle if the text ran longer. Each click on
 * the toggle flips between three lines and all lines and swaps its label.
 */
package com.talsarel.teacher.modules.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsarel.teacher.R;

/**
 * 可以收起的长文字：超过 3 行时先只显示 3 行，下面的“展开”“收起”切换全文。
 */
public class CollapsibleTextView extends LinearLayout implements View.OnClickListener {

	private static final int COLLAPSED_LINES = 3;

	private TextView mDescView;
	private TextView mOpView;
	private boolean mCollapsed = true;

	public CollapsibleTextView(Context context) {
		this(context, null);
	}

	public CollapsibleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.collapsible_textview, this, true);
		mDescView = (TextView) findViewById(R.id.desc_tv);
		mOpView = (TextView) findViewById(R.id.desc_op_tv);
		mOpView.setOnClickListener(this);
	}

	/**
	 * 设置文字并收起；文字不满 3 行时不显示“展开”。
	 */
	public void setDesc(CharSequence text, TextView.BufferType bufferType) {
		mDescView.setText(text, bufferType);
		mCollapsed = true;
		// Lines are unlimited first, so that getLineCount after layout reports the full count and
		// not a clamped one.
		mDescView.setMaxLines(Integer.MAX_VALUE);
		mOpView.setVisibility(View.GONE);
		// Posted so that the line count is read after the new text has been laid out, when the
		// count is known.
		mDescView.post(new Runnable() {
			@Override
			public void run() {
				if (mDescView.getLineCount() > COLLAPSED_LINES) {
					mDescView.setMaxLines(COLLAPSED_LINES);
					mOpView.setText("展开");
					mOpView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Reachable only while the toggle is visible, that is, when the text is longer than three
		// lines.
		mCollapsed = !mCollapsed;
		mDescView.setMaxLines(mCollapsed ? COLLAPSED_LINES : Integer.MAX_VALUE);
		mOpView.setText(mCollapsed ? "展开" : "收起");
	}
}
