/*
 * Converts between latitude/longitude and spherical Mercator meters on a sphere of radius
 * EARTH_RADIUS; the two translate overloads are inverses within the latitude limit.
 */
package com.fentetix.mapapi;

/**
 * 经纬度（GeoPoint）与地图平面坐标（Point，球面墨卡托，单位米）之间的换算
 *
 */
public class Convertor {

    /** 地球半径（米） */
    static final double EARTH_RADIUS = 6378137.0;

    /** 墨卡托投影可表示的最大纬度 */
    static final double MAX_LAT = 85.05112878;

    /**
     * 经纬度转换为墨卡托坐标。例如 (39.9, 116.4) 约为 (12957889, 4852834)。
     */
    public static Point translate(GeoPoint geoPoint) {
        // Clamping keeps tan finite near the poles, so any latitude beyond ±MAX_LAT comes back
        // from the inverse as the limit itself.
        double lat = Math.max(-MAX_LAT, Math.min(MAX_LAT, geoPoint.lat()));
        double x = EARTH_RADIUS * Math.toRadians(geoPoint.lng());
        double y = EARTH_RADIUS * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2));
        return new Point(x, y);
    }

    /**
     * 墨卡托坐标转换为经纬度，translate(GeoPoint)的逆运算
     */
    public static GeoPoint translate(Point point) {
        double lng = Math.toDegrees(point.getX() / EARTH_RADIUS);
        double lat = Math.toDegrees(2 * Math.atan(Math.exp(point.getY() / EARTH_RADIUS)) - Math.PI / 2);
        return new GeoPoint(lat, lng);
    }
}
