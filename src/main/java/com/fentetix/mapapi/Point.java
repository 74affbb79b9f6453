/*
 * A mutable pair of double coordinates with a text form and a JavaScript form; toString and parse
 * round-trip through "x,y".
 */
package com.fentetix.mapapi;

/**
 * 平面坐标点（墨卡托坐标，单位米；在投影换算中也用作屏幕像素坐标）
 *
 */
public class Point {

    private double x; /**< X坐标 */

    private double y; /**< Y坐标 */

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }

    /**
     * Copies the two doubles, so changing the copy leaves this point unchanged.
     */
    public Point clone() {
        return new Point(x, y);
    }

    /**
     * 格式为"x,y"，与parse相对
     */
    public String toString() {
        // Uses Java's double formatting, so new Point(1.5, 2) gives "1.5,2.0".
        return x + "," + y;
    }

    /**
     * 把"x,y"格式的字符串转换为Point；格式不对时返回null
     */
    public static Point parse(String str) {
        if (str == null) {
            return null;
        }
        // Parts after the second are ignored and each part is trimmed, so " 3, 4 ,5" gives (3.0,
        // 4.0) while "3" alone gives null.
        String[] s = str.split(",");
        if (s.length < 2) {
            return null;
        }
        try {
            return new Point(Double.parseDouble(s[0].trim()), Double.parseDouble(s[1].trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    String toJavaScriptString() {
        return "new sogou.maps.Point(" + x + "," + y + ")";
    }
}
