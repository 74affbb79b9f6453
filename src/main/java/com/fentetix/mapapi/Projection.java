/*
 * Declares pixel conversions in both directions for plane coordinates, latitude/longitude and
 * distances along the equator.
 */
package com.fentetix.mapapi;

/**
 * 屏幕像素坐标与地图坐标之间的换算
 *
 */
public interface Projection {

    /** 像素坐标转换为地图平面坐标 */
    Point fromPixels(double x, double y);

    /** 像素坐标转换为经纬度 */
    default GeoPoint fromPixels(int x, int y) {
        // Overloads resolve by argument type: int arguments reach this default, which takes the
        // plane point from the double version and converts it to latitude/longitude through
        // Convertor.
        return Convertor.translate(fromPixels((double) x, (double) y));
    }

    /** 地面距离（米）转换为赤道上的像素数 */
    float metersToEquatorPixels(float meters);

    /** 赤道上的像素数转换为地面距离（米） */
    float pixelsToEquatorMeters(float pixels);

    /** 地图平面坐标转换为像素坐标，out不为null时写入out */
    Point toPixels(Point in, Point out);

    /** 经纬度转换为像素坐标，out不为null时写入out */
    Point toPixels(GeoPoint in, Point out);
}
