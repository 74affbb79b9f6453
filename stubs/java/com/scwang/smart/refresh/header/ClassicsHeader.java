/*
 * Stand-in for SmartRefreshLayout's classic header (see RefreshLayout): a line of text above the list.
 */
package com.scwang.smart.refresh.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshIndicator;

public class ClassicsHeader extends TextView implements RefreshIndicator {

	public ClassicsHeader(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setPadding(0, 24, 0, 24);
		setWorking(false);
	}

	public void setWorking(boolean working) {
		setText(working ? "正在刷新..." : "下拉刷新");
	}
}
