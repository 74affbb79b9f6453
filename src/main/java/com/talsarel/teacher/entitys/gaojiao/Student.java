/*
 * Carries one student's row for a scheduled lesson: the student's identity and photo link, class
 * and grade names, the lesson's schedule id, a teaching time and an integer sign-in status. Every
 * field but isForFill is reached through a getter and setter pair that stores and returns the
 * value unchanged.
 */
package com.talsarel.teacher.entitys.gaojiao;

import java.io.Serializable;

/**
 * 课次的学生与签到状态
 */
public class Student implements Serializable {

    /**
     * Record id, kept apart from stuId; each String field stays null until its setter runs.
     */
    private String id;
    private String stuId;
    private String stuName;
    private String stuNum;
    private String stuPicUrl;
    private String className;
    private String gradeName;
    private String courseSchedId;
    /**
     * Int code that starts at 0 until setSignStatus runs; the setter accepts any value without a
     * range check.
     */
    private int signStatus;
    private String teachTime;
    /**
     * Public flag with no accessor, read and written directly; it defaults to false.
     */
    public boolean isForFill;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStuId() {
        return stuId;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public String getStuNum() {
        return stuNum;
    }

    public void setStuNum(String stuNum) {
        this.stuNum = stuNum;
    }

    public String getStuPicUrl() {
        return stuPicUrl;
    }

    public void setStuPicUrl(String stuPicUrl) {
        this.stuPicUrl = stuPicUrl;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getCourseSchedId() {
        return courseSchedId;
    }

    public void setCourseSchedId(String courseSchedId) {
        this.courseSchedId = courseSchedId;
    }

    public int getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(int signStatus) {
        this.signStatus = signStatus;
    }

    public String getTeachTime() {
        return teachTime;
    }

    public void setTeachTime(String teachTime) {
        this.teachTime = teachTime;
    }
}
