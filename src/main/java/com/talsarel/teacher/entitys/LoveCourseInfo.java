package com.talsarel.teacher.entitys;

import java.io.Serializable;

/**
 * This class is Serializable with no declared serialVersionUID, so the JVM computes one from the
 * class shape. Adding or changing members then makes earlier serialized copies unreadable.
 * itemOrder is a String, so if it is compared as text "10" sorts before "9".
 */
public class LoveCourseInfo implements Serializable {
    private String code;
    private String itemCode;
    private String itemName;
    private String itemOrder;
    private String remark;
    private String remark2;
    /**
     * select is the only non-private field and has no accessor, so it is read and written
     * directly. It starts false.
     */
    public boolean select;
    private String uuid;
    private String validMark;

    /**
     * @return the code
     */
    public String getCode() {
        return this.code;
    }

    /**
     * @return the itemCode
     */
    public String getItemCode() {
        return this.itemCode;
    }

    /**
     * @return the itemName
     */
    public String getItemName() {
        return this.itemName;
    }

    /**
     * @return the itemOrder
     */
    public String getItemOrder() {
        return this.itemOrder;
    }

    /**
     * @return the remark
     */
    public String getRemark() {
        return this.remark;
    }

    /**
     * @return the remark2
     */
    public String getRemark2() {
        return this.remark2;
    }

    /**
     * @return the uuid
     */
    public String getUuid() {
        return this.uuid;
    }

    /**
     * @return the validMark
     */
    public String getValidMark() {
        return this.validMark;
    }

    /**
     * @param code the code to set
     */
    public void setCode(final String code) {
        this.code = code;
    }

    /**
     * @param itemCode the itemCode to set
     */
    public void setItemCode(final String itemCode) {
        this.itemCode = itemCode;
    }

    /**
     * @param itemName the itemName to set
     */
    public void setItemName(final String itemName) {
        this.itemName = itemName;
    }

    /**
     * @param itemOrder the itemOrder to set
     */
    public void setItemOrder(final String itemOrder) {
        this.itemOrder = itemOrder;
    }

    /**
     * @param remark the remark to set
     */
    public void setRemark(final String remark) {
        this.remark = remark;
    }

    /**
     * @param remark2 the remark2 to set
     */
    public void setRemark2(final String remark2) {
        this.remark2 = remark2;
    }

    /**
     * @param uuid the uuid to set
     */
    public void setUuid(final String uuid) {
        this.uuid = uuid;
    }

    /**
     * @param validMark the validMark to set
     */
    public void setValidMark(final String validMark) {
        this.validMark = validMark;
    }
}
