/*
 * Reads the BSSID of the current WiFi connection through the application context's WifiManager,
 * returning an empty string when the manager, the connection info or the BSSID is null.
 */
package com.talsarel.teacher.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * 当前连接的 WiFi 热点.
 */
public class WifiHelper {

	private final WifiManager wifiManager;

	public WifiHelper(Context context) {
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/** 当前连接热点的 MAC（BSSID），未连接时为 "" */
	public String getCurrentWifiMac() {
		if (wifiManager == null) {
			return "";
		}
		WifiInfo info = wifiManager.getConnectionInfo();
		if (info == null || info.getBSSID() == null) {
			return "";
		}
		return info.getBSSID();
	}
}
