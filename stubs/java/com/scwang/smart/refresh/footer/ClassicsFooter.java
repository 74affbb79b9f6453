/*
 * Stand-in for SmartRefreshLayout's classic footer (see RefreshLayout): a line of text below the list.
 */
package com.scwang.smart.refresh.footer;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshIndicator;

public class ClassicsFooter extends TextView implements RefreshIndicator {

	public ClassicsFooter(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setPadding(0, 24, 0, 24);
		setWorking(false);
	}

	public void setWorking(boolean working) {
		setText(working ? "正在加载..." : "上拉加载更多");
	}
}
