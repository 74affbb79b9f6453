/*
 * Carries one question's text, record id, start time and two int codes through getters and
 * setters. It is Serializable without a declared serialVersionUID, so the JVM computes one from
 * the class shape, and any field change breaks reading older serialized copies.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

public class QuestionInfo implements Serializable {
    /**
     * cmd and questionType are ints that read 0 when never set, and nothing in this class gives
     * their values a meaning.
     */
    private int cmd;
    private String questionName; // 问题
    private String questionRecordId; // 问题id
    private int questionType;
    private String startTime; // 开始时间

    public int getCmd() {
        return cmd;
    }

    public String getQuestionName() {
        return questionName;
    }

    public String getQuestionRecordId() {
        return questionRecordId;
    }

    public int getQuestionType() {
        return questionType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setQuestionName(String questionName) {
        this.questionName = questionName;
    }

    public void setQuestionRecordId(String questionRecordId) {
        this.questionRecordId = questionRecordId;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

}
