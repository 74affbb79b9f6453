/*
 * Measures to exactly the system status_bar_height dimension, which it looks up by name in the
 * android package on every measure, and to zero height when that resource is missing.
 */
package com.talsarel.teacher.modules.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 高度等于系统状态栏高度的占位条，放在沉浸式界面的顶部。
 */
public class StatusBarHeightView extends FrameLayout {

	public StatusBarHeightView(Context context) {
		super(context);
	}

	public StatusBarHeightView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = 0;
		int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (id > 0) {
			height = getResources().getDimensionPixelSize(id);
		}
		// The height spec from the parent is ignored and replaced by an EXACTLY spec of the
		// looked-up height; the width spec passes through unchanged.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}
}
