/*
 * Stand-in for Huawei Scan Kit's HmsScanBase: the code kinds a scan looks for.
 */
package com.huawei.hms.ml.scan;

public class HmsScanBase {

	public static final int ALL_SCAN_TYPE = 0;
	public static final int QRCODE_SCAN_TYPE = 1;
}
