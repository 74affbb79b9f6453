/*
 * Holds three String values for one meeting (an id, a number and a URL) with plain getters and
 * setters. Unlike the other beans here, it does not implement Serializable, so writing it with
 * ObjectOutputStream throws NotSerializableException.
 */
package com.talsarel.teacher.entitys.gaojiao;

/**
 * @ClassName TXMeetInfo
 */
public class TXMeetInfo {
    private String tencent_meetimg_id;
    private String tencent_meetimg_num;
    /**
     * The URL is stored as given, with no format check, and may be null.
     */
    private String tencent_meetimg_url;

    public String getTencent_meetimg_id() {
        return tencent_meetimg_id;
    }

    public String getTencent_meetimg_num() {
        return tencent_meetimg_num;
    }

    public String getTencent_meetimg_url() {
        return tencent_meetimg_url;
    }

    public void setTencent_meetimg_id(String tencent_meetimg_id) {
        this.tencent_meetimg_id = tencent_meetimg_id;
    }

    public void setTencent_meetimg_num(String tencent_meetimg_num) {
        this.tencent_meetimg_num = tencent_meetimg_num;
    }

    public void setTencent_meetimg_url(String tencent_meetimg_url) {
        this.tencent_meetimg_url = tencent_meetimg_url;
    }
}
