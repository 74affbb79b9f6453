/*
 * Holds an id, title, content and createDate, all Strings passed through plain accessors with no
 * checks.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

/**
 * 课程公告
 */
public class NoticeData implements Serializable {

    private String id;
    private String title;
    private String content;
    /**
     * Stored as the text received. No parsing happens here, so date formatting is up to the
     * caller.
     */
    private String createDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
