/*
 * Measures great-circle distance between longitude/latitude points in degrees, converts degree
 * spans to meters, and labels the bearing between two points with one of eight compass-sector
 * strings. getDirection with four coordinates passes a rounded azimuth to the private sector
 * lookup. Two Android helpers query GPS provider state and network availability.
 */
package com.talsarel.teacher.utils;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class GisUtil {

	public static final double PI = 3.141592653589793D;
	private static double EARTH_RADIUS = 6378137.0D;

	public static double distance(double LongX1, double LatX1, double longX2, double latX2) {
		double c = 0.0D;
		// The cosine of the central angle is clamped to [-1, 1] because rounding can push it just
		// past 1 for identical points, where acos would return NaN.
		c = Math.acos(Math.min(1.0D, Math.max(-1.0D, Math.sin(Math.toRadians(LatX1)) * Math.sin(Math.toRadians(latX2)) + Math.cos(Math.toRadians(LatX1)) * Math.cos(Math.toRadians(latX2)) * Math.cos(Math.toRadians(LongX1 - longX2)))));
		return EARTH_RADIUS * c;
	}

	public static double distance(double distance) {
		// One degree along a meridian is 6378137 × π/180 ≈ 111319.5 m, so the argument is treated
		// as degrees and returned as meters.
		return distance(0.0D, 0.0D, 0.0D, 1.0D) * distance;
	}

	/**
	 * Treats x and y as planar coordinates and returns the clockwise angle from +y, rounded to
	 * whole degrees; equal points and a destination straight up both give 0.
	 */
	private static long azimuth(double srcX, double srcY, double desX, double desY) {
		double angle = 0.0D;
		long azimuth = 0L;
		if (srcX == desX) {
			if (srcY == desY)
				azimuth = 0L;
			else if (srcY > desY)
				azimuth = 180L;
		} else if (srcY == desY) {
			if (srcX < desX)
				azimuth = 90L;
			else if (srcX > desX)
				azimuth = 270L;
		} else {
			if (srcX < desX) {
				if (srcY < desY)
					angle = Math.atan(Math.abs(srcX - desX) / Math.abs(srcY - desY));
				else
					angle = Math.atan(Math.abs(srcY - desY) / Math.abs(srcX - desX)) + 3.141592653589793D / 2.0D;
			} else if (srcY > desY)
				angle = Math.atan(Math.abs(srcX - desX) / Math.abs(srcY - desY)) + 3.141592653589793D;
			else {
				angle = Math.atan(Math.abs(srcY - desY) / Math.abs(srcX - desX)) + 3.141592653589793D * 3 / 2.0D;
			}
			azimuth = Math.round(angle * 180.0D / 3.141592653589793D);
		}
		return azimuth;
	}

	private static String getDirection(long azimuth) {
		String direction = "";
		// Sectors are 45 degrees wide around 0, 45, …, 315, so 338–360 shares the first label with
		// 0–22.
		if ((azimuth < 22.5D) || ((azimuth <= 360) && (azimuth > 337.5D)))
			direction = "北";
		else if (azimuth < 22.5D + 45)
			direction = "东北";
		else if (azimuth < 22.5D + 90)
			direction = "东";
		else if (azimuth < 22.5D + 135)
			direction = "东南";
		else if (azimuth < 22.5D + 180)
			direction = "南";
		else if (azimuth < 22.5D + 225)
			direction = "西南";
		else if (azimuth < 22.5D + 270)
			direction = "西";
		else {
			direction = "西北";
		}
		return direction;
	}

	public static String getDirection(double srcX, double srcY, double desX, double desY) {
		return getDirection(azimuth(srcX, srcY, desX, desY));
	}

	/**
	 * 
	 * 方法说明: 检测GPS是否开启
	 * 
	 * @param context
	 * @return
	 * 
	 */
	public static boolean openGPSSettings(Context context) {
	    LocationManager alm = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);  
		boolean result = alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
		return result;
	}

	/**
	 * 
	 * 方法说明: 检测网络状态
	 * 
	 * @param context
	 * @return
	 * 
	 */
	public static int netWorkStatus(Context context) {
		int churl = -1;
		boolean netSataus = false;
		ConnectivityManager cwjManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cwjManager.getActiveNetworkInfo();
		// A null active network and an unavailable one both give -1; only an available network
		// gives 0.
		if (networkInfo != null) {
			netSataus = networkInfo.isAvailable();
		}
		if (netSataus) {
			churl = 0;
		} else {
			churl = -1;
		}
		return churl;
	}

	public static void main(String[] args) {
		// Here srcX > desX and srcY > desY, so atan(0.00171/0.000189) ≈ 83.7° plus 180 rounds to
		// 264, inside the 247.5–292.5 sector.
		long d = azimuth(116.329590, 39.993075, 116.327880, 39.992886);
		System.out.println(d);

		String dire = getDirection(d);
		System.out.println(dire);
	}
}
