/*
 * Describes one course that has quiz records by id, name and course number, all strings, in a
 * Serializable bean.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

/**
 * 有测验记录的课程
 */
public class GetCourseList4ExamRecord implements Serializable {

    private String courseId;
    private String courseName;
    /**
     * Held as text, so any leading zeros in the number are kept.
     */
    private String courseNum;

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

    public String getCourseNum() {
        return courseNum;
    }

    public void setCourseNum(String courseNum) {
        this.courseNum = courseNum;
    }
}
