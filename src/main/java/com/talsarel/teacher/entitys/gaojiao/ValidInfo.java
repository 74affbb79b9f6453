/*
 * Holds the outcome of an identity check as serializable data: the user's id, name, level and
 * phone, plus an integer status and the string validStr.
 */
package com.talsarel.teacher.entitys.gaojiao;

import java.io.Serializable;

/**
 * 身份验证结果
 */
public class ValidInfo implements Serializable {

    private String id;
    private String userName;
    /**
     * userLevel and validStatus are int codes that read 0 until set; their setters store any value
     * without checking it.
     */
    private int userLevel;
    private String phone;
    private int validStatus;
    private String validStr;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getValidStatus() {
        return validStatus;
    }

    public void setValidStatus(int validStatus) {
        this.validStatus = validStatus;
    }

    public String getValidStr() {
        return validStr;
    }

    public void setValidStr(String validStr) {
        this.validStr = validStr;
    }
}
