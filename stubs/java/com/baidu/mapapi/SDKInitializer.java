/*
 * Stand-in for the Baidu map SDK's SDKInitializer: there is no key check or map service to set up here,
 * so no error is ever broadcast under these actions.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static final String SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR = "com.baidu.mapapi.action.PERMISSION_CHECK_ERROR";
	public static final String SDK_BROADTCAST_ACTION_STRING_NETWORK_ERROR = "com.baidu.mapapi.action.NETWORK_ERROR";

	public static void initialize(Context context) {
	}
}
