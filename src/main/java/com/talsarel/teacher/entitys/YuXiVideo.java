/*
 * Holds a video's id and URL as plain strings; YuXi lists these apart from its videoThumbs
 * pictures, with nothing pairing the two.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

/**
 * 预习或作业的视频
 */
public class YuXiVideo implements Serializable {

    private String id;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
