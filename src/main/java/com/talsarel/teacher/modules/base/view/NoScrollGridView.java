/*
 * Adds no behaviour to MyGridView; it only exposes the two constructors under this name.
 */
package com.talsarel.teacher.modules.base.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 全部展开、自身不滚动的网格，做法同 MyGridView。
 */
public class NoScrollGridView extends MyGridView {

	public NoScrollGridView(Context context) {
		super(context);
	}

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
