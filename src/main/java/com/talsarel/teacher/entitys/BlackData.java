/*
 * Holds two strings, DEVICE_VENDER_NAME and SEQU, whose accessors keep the upper-case field names;
 * the class is not Serializable.
 */
package com.talsarel.teacher.entitys;

public class BlackData {

    private String DEVICE_VENDER_NAME;
    private String SEQU;

    public String getDEVICE_VENDER_NAME() {
        return DEVICE_VENDER_NAME;
    }

    public String getSEQU() {
        return SEQU;
    }

    public void setDEVICE_VENDER_NAME(String DEVICE_VENDER_NAME) {
        this.DEVICE_VENDER_NAME = DEVICE_VENDER_NAME;
    }

    public void setSEQU(String SEQU) {
        this.SEQU = SEQU;
    }
}
