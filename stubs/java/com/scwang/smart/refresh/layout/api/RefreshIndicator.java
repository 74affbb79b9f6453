/*
 * Stand-in for SmartRefreshLayout (see RefreshLayout): a header or footer, told when its work starts and ends.
 */
package com.scwang.smart.refresh.layout.api;

public interface RefreshIndicator {

	void setWorking(boolean working);
}
