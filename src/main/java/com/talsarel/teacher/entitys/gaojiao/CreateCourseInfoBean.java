/*
 * Holds one course entry as 24 private String fields, each with a getter and setter that pass the
 * value through unchanged. Ids, counts, dates and the teaching-time text all stay as strings, so
 * any parsing or validation happens in the code that reads the bean. Because every field is a
 * String, Java serialization of the whole object succeeds.
 */
package com.talsarel.teacher.entitys.gaojiao;

import java.io.Serializable;

/**
 * 我创建的课程列表
 *
 */
public class CreateCourseInfoBean implements Serializable {

    private String openCourseId;
    /**
     * openCourseId, courseId, classId and cId are stored independently, and setting one never
     * updates another.
     */
    private String courseId;
    private String pic;
    private String courseName;
    private String courseNum;
    private String courseDesc;
    private String teacherId;
    private String teacherName;
    private String teacherPicUrl;
    private String inputTime;
    private String audit_status;
    private String addNo;
    private String weekLoop;
    private String dormId;
    private String dormName;
    /**
     * No check ties startDate to endDate, so an end before the start is stored as given.
     */
    private String startDate;
    private String endDate;
    private String classId;
    private String className;
    /**
     * A count kept as text: compare it only after parsing, since "10" sorts before "9" as a
     * string.
     */
    private String peopleNum;
    /**
     * Stored as one raw string; the bean never decodes it, so reading individual teaching times
     * needs a separate parse.
     */
    private String teachTimeJson;
    private String classNo;
    private String cId;

    /**
     * These accessors are declared ahead of their field; Java resolves members by name regardless
     * of order, so this compiles and behaves like the other pairs.
     */
    public String getiTeacherId() {
        return iTeacherId;
    }

    public void setiTeacherId(String iTeacherId) {
        this.iTeacherId = iTeacherId;
    }

    /**
     * Separate from teacherId: the two can hold different values, and neither setter touches the
     * other.
     */
    private String iTeacherId;


    public String getOpenCourseId() {
        return openCourseId;
    }

    public void setOpenCourseId(String openCourseId) {
        this.openCourseId = openCourseId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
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

    public String getCourseDesc() {
        return courseDesc;
    }

    public void setCourseDesc(String courseDesc) {
        this.courseDesc = courseDesc;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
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

    public String getInputTime() {
        return inputTime;
    }

    public void setInputTime(String inputTime) {
        this.inputTime = inputTime;
    }

    public String getAudit_status() {
        return audit_status;
    }

    public void setAudit_status(String audit_status) {
        this.audit_status = audit_status;
    }

    public String getAddNo() {
        return addNo;
    }

    public void setAddNo(String addNo) {
        this.addNo = addNo;
    }

    public String getWeekLoop() {
        return weekLoop;
    }

    public void setWeekLoop(String weekLoop) {
        this.weekLoop = weekLoop;
    }

    public String getDormId() {
        return dormId;
    }

    public void setDormId(String dormId) {
        this.dormId = dormId;
    }

    public String getDormName() {
        return dormName;
    }

    public void setDormName(String dormName) {
        this.dormName = dormName;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(String peopleNum) {
        this.peopleNum = peopleNum;
    }

    public String getTeachTimeJson() {
        return teachTimeJson;
    }

    public void setTeachTimeJson(String teachTimeJson) {
        this.teachTimeJson = teachTimeJson;
    }

    public String getClassNo() {
        return classNo;
    }

    public void setClassNo(String classNo) {
        this.classNo = classNo;
    }

    /**
     * Accessor names keep the lower-case letter after get and set (getcId, setcId), matching the
     * field name exactly.
     */
    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }
}
