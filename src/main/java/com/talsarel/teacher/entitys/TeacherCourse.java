/*
 * Holds one course entry for a teacher, entirely as strings: id, names of the course, teacher and
 * classroom, a date range and two status values. Accessors pass values through unchanged, so any
 * conversion of dates, flags or counts happens in calling code.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

/**
 * 教师的课程
 */
public class TeacherCourse implements Serializable {

    private String id;
    private String courseName;
    private String courseCharacters;
    private String teacherName;
    private String classroomName;
    /**
     * beginDate and endDate are independent text; nothing checks that the begin date comes before
     * the end date.
     */
    private String beginDate;
    private String endDate;
    /**
     * The flag is text rather than boolean, so callers compare its string value, and a null
     * matches no expected value.
     */
    private String isMyCourse;
    /**
     * A count kept as text; parse it before arithmetic, since adding "2" and "3" as strings gives
     * "23".
     */
    private String myNoSignNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseCharacters() {
        return courseCharacters;
    }

    public void setCourseCharacters(String courseCharacters) {
        this.courseCharacters = courseCharacters;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getClassroomName() {
        return classroomName;
    }

    public void setClassroomName(String classroomName) {
        this.classroomName = classroomName;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getIsMyCourse() {
        return isMyCourse;
    }

    public void setIsMyCourse(String isMyCourse) {
        this.isMyCourse = isMyCourse;
    }

    public String getMyNoSignNum() {
        return myNoSignNum;
    }

    public void setMyNoSignNum(String myNoSignNum) {
        this.myNoSignNum = myNoSignNum;
    }
}
