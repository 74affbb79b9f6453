/*
 * Stand-in for SmartRefreshLayout (see RefreshLayout): called when the user pulls the list down.
 */
package com.scwang.smart.refresh.layout.listener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
	void onRefresh(RefreshLayout refreshLayout);
}
