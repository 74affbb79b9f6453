/*
 * Stand-in for SmartRefreshLayout (com.scwang.smart.refresh): the served 2.x builds sit on the old support
 * library, and this app's one fragment family is androidx. What a listener is handed.
 */
package com.scwang.smart.refresh.layout.api;

public interface RefreshLayout {

	RefreshLayout finishRefresh();

	RefreshLayout finishLoadMore();
}
