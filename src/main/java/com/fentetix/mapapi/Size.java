package com.fentetix.mapapi;

/**
 * 尺寸类
 *
 */
public class Size {

    private double width; /**< 宽度 */

    private double height; /**< 高度 */

    /**
     * 构造函数
     * 
     * @param width 宽度
     * @param height 高度
     */
    public Size(double width, double height) {
        this.width = width;
        this.height = height;
    }

    /**
     * 获取宽度
     * 
     * @return 宽度
     */
    public double getWidth() {
        return width;
    }

    /**
     * 获取高度
     * 
     * @return 高度
     */
    public double getHeight() {
        return height;
    }

    /**
     * 用于和其他Size对象比较大小
     * 
     * @param size 要比较的Size
     * @return true表示相等，false表示不相等
     */
    public boolean equals(Size size) {
        return (size != null) && (size.width == width) && (size.height == height);
    }

    public String toString() {
        return String.valueOf(width) + "," + String.valueOf(height);
    }

    public Size clone() {
        return new Size(this.width, this.height);
    }

    String toJavaScriptString() {
        return "new sogou.maps.Size(" + width + "," + height + ")";
    }

    String toJSONString() {
        // Keys are unquoted, so this is a JavaScript object literal rather than strict JSON.
        return "{width:" + width + ",height:" + height + "}";
    }
}
