/*
 * Holds one evaluation comment as four strings: fill time, kpUserID, kpUserName and the remark
 * text. Each field has a plain getter and setter, and the class is Serializable so whole instances
 * can go through Java serialization.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

public class EvaluateComment implements Serializable {
    /**
     * Kept as a String with no parsing or format check, so whatever text a caller sets is returned
     * unchanged, and null until set.
     */
    private String fillTime;
    private String kpUserID;
    private String kpUserName;
    private String remark;

    public String getFillTime() {
        return fillTime;
    }

    public String getKpUserID() {
        return kpUserID;
    }

    public String getKpUserName() {
        return kpUserName;
    }

    public String getRemark() {
        return remark;
    }

    public void setFillTime(String fillTime) {
        this.fillTime = fillTime;
    }

    public void setKpUserID(String kpUserID) {
        this.kpUserID = kpUserID;
    }

    public void setKpUserName(String kpUserName) {
        this.kpUserName = kpUserName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }


}
