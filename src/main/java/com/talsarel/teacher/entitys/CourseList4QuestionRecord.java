/*
 * Describes one course that has question records: its id, name, course number and question count,
 * all held as strings in a Serializable bean.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

/**
 * 有提问记录的课程
 */
public class CourseList4QuestionRecord implements Serializable {

    private String courseId;
    private String courseName;
    private String courseNum;
    /**
     * The count is a String, so it must be parsed before any arithmetic or numeric sort.
     */
    private String questionNum;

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

    public String getQuestionNum() {
        return questionNum;
    }

    public void setQuestionNum(String questionNum) {
        this.questionNum = questionNum;
    }
}
