/*
 * Adapts View.OnClickListener so that a subclass implements onClick with no arguments; the clicked
 * view is dropped.
 */
package com.talsarel.teacher.modules.base.onclick;

import android.view.View;

/**
 * 不关心被点击控件的点击监听。
 */
public abstract class OnClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		onClick();
	}

	public abstract void onClick();
}
