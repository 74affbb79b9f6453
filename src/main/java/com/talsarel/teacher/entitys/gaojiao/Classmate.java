/*
 * Holds a classmate's id, nickname, picture and two int-coded friend settings, a subset of the
 * fields User carries. Values pass through accessors unchanged and read null or 0 until set.
 */
package com.talsarel.teacher.entitys.gaojiao;

import java.io.Serializable;

/**
 * 同学
 */
public class Classmate implements Serializable {

    private String id;
    private String nickName;
    private String picUrl;
    /**
     * Both settings are ints defaulting to 0, matching User, while Peer keeps the same two values
     * as strings.
     */
    private int friendAuth;
    private int friendStatus;
    /**
     * Public with no accessors and false by default; not being transient, it is written with Java
     * serialization.
     */
    public boolean isForFill;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public int getFriendAuth() {
        return friendAuth;
    }

    public void setFriendAuth(int friendAuth) {
        this.friendAuth = friendAuth;
    }

    public int getFriendStatus() {
        return friendStatus;
    }

    public void setFriendStatus(int friendStatus) {
        this.friendStatus = friendStatus;
    }
}
