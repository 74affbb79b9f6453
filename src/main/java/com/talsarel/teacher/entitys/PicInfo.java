/*
 * Holds an id, url, tag and absultepath as Strings, plus an in-memory Bitmap thumbnail.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

/**
 * 上传的附件: 服务器 id、地址与本地路径
 */
public class PicInfo implements Serializable {

    private String id;
    private String url;
    private String tag;
    private String absultepath;
    /**
     * Marked transient, so it is left out of Java serialization and reads null after
     * deserialization; a caller that needs it must set it again. It is also public, so it can be
     * set directly or through setThumbnail.
     */
    public transient android.graphics.Bitmap thumbnail;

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

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getAbsultepath() {
        return absultepath;
    }

    public void setAbsultepath(String absultepath) {
        this.absultepath = absultepath;
    }

    public android.graphics.Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(android.graphics.Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }
}
