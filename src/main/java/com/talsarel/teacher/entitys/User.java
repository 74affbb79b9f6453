/*
 * Combines profile data, account identifiers, a session id and several int-coded settings in one
 * serializable object. All fields are private behind paired accessors except two: id, which is
 * public and also has accessors, and isSelected, which is public and has none. Int fields default
 * to 0 and string fields to null until set. No serialVersionUID is declared, so the runtime
 * derives one from the class structure, and adding or removing fields changes it.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

/**
 * 用户 (登录用户、好友、同学)
 */
public class User implements Serializable {

    /**
     * Public, yet also wrapped by getId and setId; a direct write and a setter call change this
     * one value identically.
     */
    public String id;
    private String userUUID;
    private String userName;
    private String realName;
    private String nickName;
    private String picUrl;
    /**
     * Gender is an int defaulting to 0, so a value that was never set reads the same as an
     * explicit 0.
     */
    private int gender;
    private String phone;
    private String academyId;
    private String academyName;
    private String description;
    private String schoolCode;
    private String userLevel;
    private String sessionId;
    /**
     * A String rather than a char, so it may be empty, null or longer than one character.
     */
    private String indexChar;
    /**
     * These four settings are ints defaulting to 0, while Peer keeps friendAuth and friendStatus
     * as strings, so moving values between the types needs conversion.
     */
    private int friendAuth;
    private int searchAuth;
    private int noteAuth;
    private int friendStatus;
    /**
     * Public with no accessors and false by default; not being transient, it is written with Java
     * serialization.
     */
    public boolean isSelected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserUUID() {
        return userUUID;
    }

    public void setUserUUID(String userUUID) {
        this.userUUID = userUUID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAcademyId() {
        return academyId;
    }

    public void setAcademyId(String academyId) {
        this.academyId = academyId;
    }

    public String getAcademyName() {
        return academyName;
    }

    public void setAcademyName(String academyName) {
        this.academyName = academyName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSchoolCode() {
        return schoolCode;
    }

    public void setSchoolCode(String schoolCode) {
        this.schoolCode = schoolCode;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getIndexChar() {
        return indexChar;
    }

    public void setIndexChar(String indexChar) {
        this.indexChar = indexChar;
    }

    public int getFriendAuth() {
        return friendAuth;
    }

    public void setFriendAuth(int friendAuth) {
        this.friendAuth = friendAuth;
    }

    public int getSearchAuth() {
        return searchAuth;
    }

    public void setSearchAuth(int searchAuth) {
        this.searchAuth = searchAuth;
    }

    public int getNoteAuth() {
        return noteAuth;
    }

    public void setNoteAuth(int noteAuth) {
        this.noteAuth = noteAuth;
    }

    public int getFriendStatus() {
        return friendStatus;
    }

    public void setFriendStatus(int friendStatus) {
        this.friendStatus = friendStatus;
    }
}
