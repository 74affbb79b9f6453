/*
 * Stand-in for the old Baidu location SDK's BDLocation: one fix with its accuracy and address.
 */
package com.baidu.location;

public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final float radius;
	private final String addrStr;
	private final String city;
	private final String province;

	/**
	 * Package-private in this stub; Baidu's BDLocation has a public constructor and setters.
	 */
	BDLocation(double latitude, double longitude, float radius, String addrStr, String city, String province) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.addrStr = addrStr;
		this.city = city;
		this.province = province;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getCity() {
		return city;
	}

	public String getProvince() {
		return province;
	}
}
