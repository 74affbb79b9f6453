/*
 * Stand-in for Huawei Scan Kit's OnLightVisibleCallBack: told when the torch button should show.
 */
package com.huawei.hms.hmsscankit;

public interface OnLightVisibleCallBack {

	void onVisibleChanged(boolean visible);
}
