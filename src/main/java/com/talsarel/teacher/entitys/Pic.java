/*
 * Holds an id and url pair with plain accessors. LessonNote and QuestionAnswer keep lists of Pic,
 * and their serialization depends on this class being Serializable.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

/**
 * 图片 (id 与地址)
 */
public class Pic implements Serializable {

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
