/*
 * Stand-in for Huawei Scan Kit's OnResultCallback: told of the codes the camera view reads.
 */
package com.huawei.hms.hmsscankit;

import com.huawei.hms.ml.scan.HmsScan;

public interface OnResultCallback {

	void onResult(HmsScan[] result);
}
