/*
 * Holds one answer: the student's name and picture url, the answer text, and a list of Pic
 * attachments.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;
import java.util.List;

/**
 * 主观题的一份作答
 */
public class QuestionAnswer implements Serializable {

    private String stuName;
    private String stuPicUrl;
    private String answerContent;
    /**
     * Null until set. getPics returns this same list, so a caller adding to it changes this
     * answer. Serialization works only if the list implementation is itself Serializable.
     */
    private List<Pic> pics;

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public String getStuPicUrl() {
        return stuPicUrl;
    }

    public void setStuPicUrl(String stuPicUrl) {
        this.stuPicUrl = stuPicUrl;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }

    public List<Pic> getPics() {
        return pics;
    }

    public void setPics(List<Pic> pics) {
        this.pics = pics;
    }
}
