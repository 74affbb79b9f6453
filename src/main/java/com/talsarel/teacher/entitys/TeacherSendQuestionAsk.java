/*
 * Carries an examRecordId and examTime as public strings with pass-through accessors; the time is
 * never parsed or checked here.
 */
package com.talsarel.teacher.entitys;

public class TeacherSendQuestionAsk {
    public String   examRecordId;
    public String   examTime;

    public String getExamRecordId() {
        return examRecordId;
    }

    public void setExamRecordId(String examRecordId) {
        this.examRecordId = examRecordId;
    }

    public String getExamTime() {
        return examTime;
    }

    public void setExamTime(String examTime) {
        this.examTime = examTime;
    }
}
