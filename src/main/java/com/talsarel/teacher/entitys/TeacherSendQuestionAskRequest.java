/*
 * Private-field bean pairing a questionRecordId with a questionType; both stay strings, so whoever
 * fills or reads it decides which type values are allowed.
 */
package com.talsarel.teacher.entitys;

public class TeacherSendQuestionAskRequest {
    private String questionRecordId;
    private String questionType;

    public String getQuestionRecordId() {
        return questionRecordId;
    }

    public void setQuestionRecordId(String questionRecordId) {
        this.questionRecordId = questionRecordId;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }
}
