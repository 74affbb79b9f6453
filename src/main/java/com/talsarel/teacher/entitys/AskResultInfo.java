/*
 * Serializable holder for one question record, tied to a course id and a schedule id and carrying
 * a cmd string; no field is validated or derived.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

public class AskResultInfo implements Serializable {

    private String id;
    /**
     * Stored exactly as given; this class does not interpret the command value.
     */
    private String cmd;
    private String courseId;
    private String courseSchedId;
    private String questionType;
    /**
     * The only int field, so it reads 0 until set, while every String field reads null.
     */
    private int questionNum;
    private String questionCode;
    /**
     * Kept as text, so a caller that needs a time value must parse it.
     */
    private String startTime;

    public String getCmd() {
        return cmd;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseSchedId() {
        return courseSchedId;
    }

    public String getId() {
        return id;
    }

    public String getQuestionCode() {
        return questionCode;
    }

    public int getQuestionNum() {
        return questionNum;
    }

    public String getQuestionType() {
        return questionType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseSchedId(String courseSchedId) {
        this.courseSchedId = courseSchedId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setQuestionCode(String questionCode) {
        this.questionCode = questionCode;
    }

    public void setQuestionNum(int questionNum) {
        this.questionNum = questionNum;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
