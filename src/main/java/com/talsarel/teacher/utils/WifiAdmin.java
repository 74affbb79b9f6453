/*
 * Wraps the system WifiManager, taken from the application context, to switch WiFi on and to list
 * nearby access point BSSIDs as one comma-separated string.
 */
package com.talsarel.teacher.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * 自动签到用：打开 WiFi、取周围热点的 MAC 列表.
 */
public class WifiAdmin {

	private final WifiManager mWifiManager;

	public WifiAdmin(Context context) {
		mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/** 打开 WiFi 网卡 */
	@SuppressWarnings("deprecation")
	public void openNetCard() {
		// Does nothing when WiFi is already on or the service is unavailable.
		if (mWifiManager != null && !mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(true);
		}
	}

	/** 扫描到的热点 MAC，以逗号分隔 */
	public String getScanResult() {
		StringBuilder sb = new StringBuilder();
		if (mWifiManager == null) {
			return "";
		}
		// startScan only requests a scan; getScanResults returns the latest results already held,
		// which may be older than this call.
		mWifiManager.startScan();
		List<ScanResult> results = mWifiManager.getScanResults();
		if (results != null) {
			for (ScanResult result : results) {
				if (sb.length() > 0) {
					sb.append(",");
				}
				sb.append(result.BSSID);
			}
		}
		return sb.toString();
	}
}
