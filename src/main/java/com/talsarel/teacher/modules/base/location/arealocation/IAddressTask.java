/*
 * Defines the two network lookups, by mobile cell and by WiFi, and the MLocation result they
 * share; a caller can try either source and treats null as no fix.
 */
package com.talsarel.teacher.modules.base.location.arealocation;

/**
 * 按网络（移动基站或 WiFi 热点）查询当前位置。
 */
public interface IAddressTask {

	/** 按当前连接的移动基站定位，查不到时返回 null */
	public MLocation doApnPost() throws Exception;

	/** 按附近的 WiFi 热点定位，查不到时返回 null */
	public MLocation doWifiPost() throws Exception;

	/**
	 * 一次定位的结果。
	 */
	public static class MLocation {
		public double Latitude;
		public double Longitude;
		/** 精度半径，单位米 */
		public String Accuracy;
		public String Region;
		public String City;
		public String Street;
		public String StreetNumber;

		/** 地址文字，如 "浙江省杭州市文三路 90号" */
		@Override
		public String toString() {
			// Joins the non-empty parts in the order region, city, street, number, with no
			// separator except a space before the street number when something precedes it. For
			// example, region A, city B, street C and number 9 give "ABC 9".
			StringBuilder sb = new StringBuilder();
			for (String part : new String[] { Region, City, Street, StreetNumber }) {
				if (part != null && part.length() > 0) {
					if (part == StreetNumber && sb.length() > 0) {
						sb.append(' ');
					}
					sb.append(part);
				}
			}
			return sb.toString();
		}
	}
}
