/*
 * Adds no behaviour to MyExpandableListView; it only exposes the two constructors under this name.
 */
package com.talsarel.teacher.modules.base.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 全部展开、自身不滚动的分组列表，做法同 MyExpandableListView。
 */
public class NoScrollExpandableListView extends MyExpandableListView {

	public NoScrollExpandableListView(Context context) {
		super(context);
	}

	public NoScrollExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
