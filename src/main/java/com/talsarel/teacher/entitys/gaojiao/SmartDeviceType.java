/*
 * Byte codes for device brands, starting at 0x00 for unknown; SmartDevice.getProductBrand returns
 * one of them, and callers compare its result against these static fields.
 */
package com.talsarel.teacher.entitys.gaojiao;

public class SmartDeviceType {

    public static byte PRODUCT_Unknown = 0x00;
    public static byte PRODUCT_Nexus   = 0x01;
    public static byte PRODUCT_Samsung = 0x02;
    public static byte PRODUCT_Xiaomi  = 0x03;
    public static byte PRODUCT_LG      = 0x04;
    public static byte PRODUCT_Moto    = 0x05;
    public static byte PRODUCT_Docomo  = 0x06;
    public static byte PRODUCT_ZTE     = 0x07;
    public static byte PRODUCT_HUAWEI  = 0x08;
    public static byte PRODUCT_HTC     = 0x09;
    public static byte PRODUCT_CoolPAd = 0x10;

}
