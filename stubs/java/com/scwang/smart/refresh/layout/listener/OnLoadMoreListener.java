/*
 * Stand-in for SmartRefreshLayout (see RefreshLayout): called when the user pulls the list up at its end.
 */
package com.scwang.smart.refresh.layout.listener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
	void onLoadMore(RefreshLayout refreshLayout);
}
