/*
 * One online user in a discussion room, with string-coded level, device and room fields plus fixed
 * code constants. Two checks answer whether the user is the presenter and whether an id matches
 * this user. toString shows the user name.
 */
package com.talsarel.teacher.entitys;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 在线用户
 */
public class ResearchUser implements Serializable {


    public String userID;// 用户id
    public String userName;// 用户姓名
    public String userLevel;// 用户身份，0为老师
    /**
     * isPresenter reads userLevel, not this field, so changing realUserLevel never changes the
     * presenter check.
     */
    public String realUserLevel;// 真实用户级别，非研讨室级别
    public String micIsOn;// 0:关闭 1:打开
    public String camIsOn;// 0:关闭 1:打开
    public String enterMode;

    public static String MIC_IS_OFF = "0";
    public static String MIC_IS_ON = "1";
    public static final String CAMERA_IS_ON= "1";
    public static final String ENTER_MODE_ROOM= "room";
    public String act;

    /**根据 userType 标定
     * "0"是老师 "1"是学生 "2"是课程
     * */
    public static final String ROOM_TYPE_TEACHER = "0";
    public static final String ROOM_TYPE_STUDENT = "1";
    public static final String ROOM_TYPE_COURSE = "2";
    public String userType;

    /**
     * Transient fields are skipped by Java serialization, so after deserializing, isInMain is
     * false and videoId is null.
     */
    public transient boolean isInMain;
    public transient String videoId;

    public String meetingID;
    public String meetingName;

    public String getMeetingID() {
        return this.meetingID;
    }

    public String getUserID() {
        return this.userID;
    }

    public String getUserName() {
        return this.userName;
    }

    /**
     * 是否老师
     */
    public boolean isPresenter() {
        // The null-safe literal comparison means that a null userLevel returns false instead of
        // throwing.
        return "0".equals(this.userLevel);
    }

    /**
     * 是否是同一个人
     */
    public boolean sameUser(String uid) {
        // Returns false whenever this user's id is null or empty, even if uid is the same. For
        // example, userID "" with uid "" gives false, "42" with "42" gives true, and "42" with
        // null gives false.
        return !TextUtils.isEmpty(this.userID) && this.userID.equals(uid);
    }

    public void setEnterMode(final String enterMode) {
        this.enterMode = enterMode;
    }

    public void setMeetingID(final String meetingID) {
        this.meetingID = meetingID;
    }

    public void setMeetingName(final String meetingName) {
        this.meetingName = meetingName;
    }

    public void setRealUserLevel(final String realUserLevel) {
        this.realUserLevel = realUserLevel;
    }

    public void setUserID(final String userID) {
        this.userID = userID;
    }

    public void setUserName(final String userName) {
        this.userName = userName;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    @Override
    public String toString() {
        // Returns userName only, which is null if it was never set.
        return this.userName;
    }
}
