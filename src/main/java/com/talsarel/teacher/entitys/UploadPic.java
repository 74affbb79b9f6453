/*
 * Holds the id and URL of one uploaded picture as plain strings, null until set, with no format
 * check.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

/**
 * 上传图片的结果
 */
public class UploadPic implements Serializable {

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
