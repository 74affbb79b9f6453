/*
 * Holds three string values for one question record with plain getters and setters and no checks.
 * Each field is null until set. questionOrder is a String, so sorting on it is textual unless
 * callers parse it, for example "10" sorts before "9".
 */
package com.talsarel.teacher.entitys;

public class QuestionDetail {
    private String answerFlag;
    private String answerRecordId;

    private String questionOrder;

    public String getAnswerFlag() {
        return this.answerFlag;
    }

    public String getAnswerRecordId() {
        return this.answerRecordId;
    }

    public String getQuestionOrder() {
        return this.questionOrder;
    }

    public void setAnswerFlag(final String answerFlag) {
        this.answerFlag = answerFlag;
    }

    public void setAnswerRecordId(final String answerRecordId) {
        this.answerRecordId = answerRecordId;
    }

    public void setQuestionOrder(final String questionOrder) {
        this.questionOrder = questionOrder;
    }
}
