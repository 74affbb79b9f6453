/*
 * Carries one student's answer to a subjective question as plain string fields with getters and
 * setters, and is Serializable so it can travel in an Intent or Bundle.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

/**
 * 主观题的一份学生作答
 */
public class AnswerStudent implements Serializable {

    private String id;
    private String answer;
    private String head;
    /**
     * Kept as a String, not a boolean, so callers compare text values.
     */
    private String isRead;
    private String pics;
    private String stuName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }
}
