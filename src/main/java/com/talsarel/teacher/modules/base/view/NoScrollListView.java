/*
 * Adds no behaviour to MyListView; it only exposes the two constructors under this name.
 */
package com.talsarel.teacher.modules.base.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 全部展开、自身不滚动的列表，做法同 MyListView。
 */
public class NoScrollListView extends MyListView {

	public NoScrollListView(Context context) {
		super(context);
	}

	public NoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
