/*
 * Holds one session of a course, linked to its parent course by courseId and carrying teacher and
 * evaluation details. Every field is a String passed through plain accessors, so unset values stay
 * null.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

/**
 * 课程的一个章节 (课次)
 */
public class LessonCourse implements Serializable {

    private String id;
    private String courseId;
    private String courseName;
    /**
     * orderNum is text, not a number: comparing it directly compares characters, so "10" sorts
     * before "9". Parse it first wherever numeric order matters.
     */
    private String orderNum;
    private String teacherName;
    private String teacherPicUrl;
    /**
     * Status and score are stored as given, and no link between the two is enforced here.
     */
    private String evaluateStatus;
    private String evaluateScore;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherPicUrl() {
        return teacherPicUrl;
    }

    public void setTeacherPicUrl(String teacherPicUrl) {
        this.teacherPicUrl = teacherPicUrl;
    }

    public String getEvaluateStatus() {
        return evaluateStatus;
    }

    public void setEvaluateStatus(String evaluateStatus) {
        this.evaluateStatus = evaluateStatus;
    }

    public String getEvaluateScore() {
        return evaluateScore;
    }

    public void setEvaluateScore(String evaluateScore) {
        this.evaluateScore = evaluateScore;
    }
}
