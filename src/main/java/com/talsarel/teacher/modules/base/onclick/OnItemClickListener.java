/*
 * Adapts AdapterView.OnItemClickListener so that a subclass implements onItemClick with three
 * arguments; the row id is dropped before the call is forwarded.
 */
package com.talsarel.teacher.modules.base.onclick;

import android.view.View;
import android.widget.AdapterView;

/**
 * 只关心位置的列表项点击监听。
 */
public abstract class OnItemClickListener implements AdapterView.OnItemClickListener {

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		onItemClick(parent, view, position);
	}

	public abstract void onItemClick(AdapterView<?> parent, View view, int position);
}
