/*
 * Holds one sign-in time window as plain serializable data: an id with begin and end times.
 */
package com.talsarel.teacher.entitys.gaojiao;

import java.io.Serializable;

/**
 * 签到时间段
 */
public class SignTime implements Serializable {

    private String id;
    /**
     * Both times stay raw strings; nothing here parses them or checks that the end follows the
     * begin.
     */
    private String signBeginTime;
    private String signEndTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSignBeginTime() {
        return signBeginTime;
    }

    public void setSignBeginTime(String signBeginTime) {
        this.signBeginTime = signBeginTime;
    }

    public String getSignEndTime() {
        return signEndTime;
    }

    public void setSignEndTime(String signEndTime) {
        this.signEndTime = signEndTime;
    }
}
