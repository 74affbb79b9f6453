/*
 * Reads Android build properties on every call, classifying the brand into a SmartDeviceType byte
 * code and passing the SDK level and model through unchanged. The two fields just keep the latest
 * values read and are never consulted, so calls need no order.
 */
package com.talsarel.teacher.entitys.gaojiao;

public class SmartDevice {

    private String productBrand = null;
    private int    nSDKVersion;

    /**
     * Get Device Product Brand
     */
    public byte getProductBrand() {
        // The field is overwritten on each call before matching, so it holds the brand from the
        // most recent call.
        productBrand = android.os.Build.BRAND;
        // Compares the brand against nine strings in order, ignoring case, and returns the code
        // tied to the first match, or PRODUCT_Unknown (0x00) when none matches; a brand equal to
        // the third string apart from letter case, for instance, returns 0x04.
        return productBrand.equalsIgnoreCase("samsung") ? SmartDeviceType.PRODUCT_Samsung
                                                       : productBrand.equalsIgnoreCase("google") ? SmartDeviceType.PRODUCT_Nexus
                                                               : productBrand.equalsIgnoreCase("lge") ? SmartDeviceType.PRODUCT_LG
                                                                       : productBrand.equalsIgnoreCase("Xiaomi") ? SmartDeviceType.PRODUCT_Xiaomi
                                                                               : productBrand.equalsIgnoreCase("docomo") ? SmartDeviceType.PRODUCT_Docomo
                                                                                       : productBrand.equalsIgnoreCase("ZTE") ? SmartDeviceType.PRODUCT_ZTE
                                                                                               : productBrand.equalsIgnoreCase("Huawei") ? SmartDeviceType.PRODUCT_HUAWEI
                                                                                                       : productBrand.equalsIgnoreCase("htc") ? SmartDeviceType.PRODUCT_HTC
                                                                                                               : productBrand.equalsIgnoreCase("Coolpad") ? SmartDeviceType.PRODUCT_CoolPAd : SmartDeviceType.PRODUCT_Unknown;
    }

    /**
     * Get Device SDK Version (Android)
     */
    public int getSDKVersion() {
        nSDKVersion = android.os.Build.VERSION.SDK_INT;
        return nSDKVersion;
    }

    /**
     * Get Device Model (Android)
     */
    public String getDeviceModel() {
        String mModelName = android.os.Build.MODEL;
        return mModelName;
    }

}
