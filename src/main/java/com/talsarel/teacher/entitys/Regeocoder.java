/*
 * Public-field holder for a coordinate pair, its province, city and address text, and an isFirst
 * flag.
 */
package com.talsarel.teacher.entitys;

public class Regeocoder {

    // 纬度
    public double lat;

    // 经度
    public double lon;

    // 省份
    public String province;

    // 城市
    public String city;

    // 详细地址
    public String address;

    public boolean isFirst = false;

}
