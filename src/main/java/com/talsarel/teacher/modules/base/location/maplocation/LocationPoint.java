/*
 * Holds one location fix as a record of public fields: coordinates, time, accuracy, motion data,
 * an address breakdown and a type code taken from the four constants. setGPSParame and
 * setCellIDParame each fill their own group of fields and overwrite LocType with GPS or CELLID, so
 * the type reflects whichever of the two setters ran last.
 */
package com.talsarel.teacher.modules.base.location.maplocation;

import java.util.Date;

/**
 * 位置点信息
 * 
 */
public class LocationPoint {
	public static final int GPS = 1;// GPS信息
	public static final int CELLID = 2;// 基站信息
	public static final int MANUAL = 3;// 手持金额位置点描点
	public static final int WIFI = 4;// WI-FI
	public double Longitude = 0;// 经度
	public double Latitude = 0;// 纬度
	public Date LocTime = null;// 位置时间
	public double accuracy = 0;// 位置精度，半径或面积，单位为米
	public int LocType = GPS;// 定位类型，分为GPS/CELLID/MANUAL方式
	public double altitude = 0;// GPS海拔，单位为米
	public float speed = 0;// 速度 米/秒
	public float bearing = 0;// 运动方向,范围[0.0-360.0)

	public String country = "";// 国家
	public String country_code = "";// 国家码
	public String region = "";// 省份，直辖市
	public String city = "";// 城市
	public String street = ""; // 街道
	public String street_number = ""; // 街道号
	public String access_token = "";// 接口token

	public String premises = "";// 名称
	public String postal_codeString = "";// 邮政编号

	public LocationPoint() {
	}

	/**
	 * Sets only the coordinates and the type; LocTime stays null here, unlike setGeoPoint. The
	 * float arguments widen to the double fields.
	 */
	public LocationPoint(float Longitude, float Latitude, int LocType) {
		this.Longitude = Longitude;
		this.Latitude = Latitude;
		this.LocType = LocType;
	}

	/**
	 * Stamps LocTime with the current clock every time the coordinates are set this way.
	 */
	public void setGeoPoint(double Longitude, double Latitude) {
		this.Longitude = Longitude;
		this.Latitude = Latitude;
		LocTime = new Date();
	}

	public void setGPSParame(double Accuracy, double altitude, float bearing,
			float speed) {
		this.accuracy = Accuracy;
		this.altitude = altitude;
		this.bearing = bearing;
		this.speed = speed;
		LocType = GPS;
	}

	public void setCellIDParame(String country, String country_code,
			String region, String city, String street, String street_number,
			double accuracy, String access_token) {
		this.country = country;
		this.country_code = country_code;
		this.region = region;
		this.city = city;
		this.street = street;
		this.street_number = street_number;
		this.accuracy = accuracy;
		this.access_token = access_token;
		LocType = CELLID;
	}

}
