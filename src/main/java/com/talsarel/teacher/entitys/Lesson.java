/*
 * Carries one scheduled lesson in a Serializable bean with plain accessors. It holds the course,
 * its order and period range, begin and end times, the room with its building and coordinates, and
 * a sign status, all as strings.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

/**
 * 课表中的一节课
 */
public class Lesson implements Serializable {

    private String id;
    private String courseId;
    private String courseName;
    /**
     * orderNum is text, and sorting lessons by it as strings puts "10" before "2", so parse it
     * first.
     */
    private String orderNum;
    /**
     * The period range is two strings, begin and end; a span such as 3 to 4 needs both parsed to
     * count 2 periods.
     */
    private String classNumBegin;
    private String classNumEnd;
    /**
     * Times stay as received text; nothing here parses them.
     */
    private String classBeginTime;
    private String classEndTime;
    private String classroomName;
    /**
     * Coordinates arrive as text: Double.parseDouble turns "31.2" into 31.2, while an empty or
     * null value makes it throw, so check before parsing.
     */
    private String classroomLatitude;
    private String classroomLongitude;
    private String teachBuildName;
    /**
     * A String rather than a flag, so its values are compared as text.
     */
    private String signStatus;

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

    public String getClassNumBegin() {
        return classNumBegin;
    }

    public void setClassNumBegin(String classNumBegin) {
        this.classNumBegin = classNumBegin;
    }

    public String getClassNumEnd() {
        return classNumEnd;
    }

    public void setClassNumEnd(String classNumEnd) {
        this.classNumEnd = classNumEnd;
    }

    public String getClassBeginTime() {
        return classBeginTime;
    }

    public void setClassBeginTime(String classBeginTime) {
        this.classBeginTime = classBeginTime;
    }

    public String getClassEndTime() {
        return classEndTime;
    }

    public void setClassEndTime(String classEndTime) {
        this.classEndTime = classEndTime;
    }

    public String getClassroomName() {
        return classroomName;
    }

    public void setClassroomName(String classroomName) {
        this.classroomName = classroomName;
    }

    public String getClassroomLatitude() {
        return classroomLatitude;
    }

    public void setClassroomLatitude(String classroomLatitude) {
        this.classroomLatitude = classroomLatitude;
    }

    public String getClassroomLongitude() {
        return classroomLongitude;
    }

    public void setClassroomLongitude(String classroomLongitude) {
        this.classroomLongitude = classroomLongitude;
    }

    public String getTeachBuildName() {
        return teachBuildName;
    }

    public void setTeachBuildName(String teachBuildName) {
        this.teachBuildName = teachBuildName;
    }

    public String getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(String signStatus) {
        this.signStatus = signStatus;
    }
}
