/*
 * Holds one barrage message as strings in a Serializable bean: its id, the sender's name, the text
 * and the creation time.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

/**
 * 一条弹幕
 */
public class BarrageData implements Serializable {

    private String id;
    private String userName;
    private String content;
    /**
     * Kept as text; nothing here parses it into a time.
     */
    private String createDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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
