/*
 * Serializable envelope carrying user, meeting, flag and businessType strings, plus a payload in
 * info.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

public class BaseSocketCmd implements Serializable {

    /**
     * These fields are public, so code can read or write them directly as well as through the
     * accessors, with the same effect.
     */
    public String userID;
    public String userName;
    public String meetingID;
    /**
     * Typed as Object, so callers must check or cast its runtime type; for default Java
     * serialization to succeed, the value must itself be Serializable.
     */
    public Object info;
    public String flag;
    public String businessType;

    public String getBusinessType() {
        return businessType;
    }

    public String getFlag() {
        return flag;
    }

    public Object getInfo() {
        return info;
    }

    public String getMeetingID() {
        return meetingID;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setInfo(Object info) {
        this.info = info;
    }

    public void setMeetingID(String meetingID) {
        this.meetingID = meetingID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
