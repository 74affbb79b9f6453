/*
 * EditText used as a tappable field. It takes no typed input and hides the cursor and soft
 * keyboard. It swallows every key except back and reports each finger lift to the listener given
 * through setOnTouchEvent.
 */
package com.talsarel.teacher.modules.base.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class CustomOnClickEditText extends EditText {

	public CustomOnClickEditText(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public CustomOnClickEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomOnClickEditText(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Kept to look up the input method service when focus changes.
	 */
	private Context mContext;

	private OnClickListener mOnClickListener;

	@SuppressLint("ClickableViewAccessibility")
	private void init(Context context) {
		mContext = context;
		// TYPE_NULL keeps normal text input from editing the field.
		setInputType(InputType.TYPE_NULL);
		setFocusable(true);
		setCursorVisible(false);
		setFocusableInTouchMode(true);
		setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_UP fires the click, and the unmasked switch also ignores pointer
				// events. Returning false leaves the touch to EditText, so focusing still happens.
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					if (mOnClickListener != null)
						mOnClickListener
								.onClick(CustomOnClickEditText.this);
					break;

				default:
					break;
				}
				return false;
			}
		});
	}

	public void setOnTouchEvent(final OnClickListener onClickListenerable) {
		this.mOnClickListener = onClickListenerable;
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		// Runs both when focus is gained and when it is lost, hiding any keyboard the focus change
		// brought up.
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindowToken(), 0);
		setFocusable(true);
	}

	/**
	 * Consumes every key except back.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns false so it travels on to the rest of the app; true for any other key ends
		// it here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		} else
			return true;
	}
}
