/*
 * Stand-in for the old Baidu location SDK's BDLocationListener: told of each fix (and of POI results).
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
