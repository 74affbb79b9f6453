/*
 * A LinearLayout that reports every size change to at most one listener, after the normal
 * onSizeChanged handling. Callers can use it to react when the window shrinks or grows, for
 * example around the soft keyboard.
 */
package com.talsarel.teacher.modules.base.view.resize;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 尺寸变化（如弹出或收起软键盘）时通知监听的布局。
 */
public class ResizeLayout extends LinearLayout {

	public interface OnResizeListener {
		public void OnResize(int w, int h, int oldw, int oldh);
	}

	private OnResizeListener mOnResizeListener;

	public ResizeLayout(Context context) {
		super(context);
	}

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnResizeListener(OnResizeListener listener) {
		mOnResizeListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// With no listener set, size changes are handled only by LinearLayout.
		if (mOnResizeListener != null) {
			mOnResizeListener.OnResize(w, h, oldw, oldh);
		}
	}
}
