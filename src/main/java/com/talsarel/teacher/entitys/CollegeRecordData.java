/*
 * Holds one record as a flat set of text values, each with its own public getter and setter, so
 * the class carries data but applies no rule of its own. Every field is a String that stays null
 * until its setter runs. No method reads or checks any other field, so setters may be called in
 * any order and any subset may be left unset. It implements Serializable, and since all of its
 * state is Strings, an instance can pass through Java serialization as it is.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

public class CollegeRecordData implements Serializable {

    /**
     * FILL_TIME and fillTime below are two separate fields with separate accessors; writing one
     * never changes the other, so code that reads one must match the code that set it.
     */
    private String FILL_TIME;
    /**
     * beginTime and endTime are kept as plain strings, so no order between them is checked here; a
     * record may hold an end before its begin, or either one may be null.
     */
    private String beginTime;
    private String cLogingName;
    private String collegeId;
    private String collegeName;
    /**
     * courseID uses a capital ID, so its accessors are getCourseID and setCourseID, unlike the
     * camel-case Id of collegeId or teacherId.
     */
    private String courseID;
    private String ddlaName;
    private String dlName;
    private String dormId;
    private String endTime;
    private String evalContent;
    private String fillTime;
    private String kpUserId;
    private String kpUserName;
    private String questId;
    private String showRoleName;
    /**
     * sumKhScore is text, not a number; anyone summing or comparing it must parse it first and
     * handle null or non-numeric content.
     */
    private String sumKhScore;
    private String teacherId;
    private String teacherName;
    private String timeTableId;
    private String videoCourseName;
    /**
     * vDate, wTime and cLogingName keep a lowercase letter after get/set in their accessors
     * (getvDate, setwTime, getcLogingName), so code or tooling that looks accessors up by name
     * must use that exact spelling.
     */
    private String vDate;
    private String wTime;
    private String wayId;
    private String xkhId;
    private String xkhName;
    private String xqName;

    public String getBeginTime() {
        return beginTime;
    }

    public String getCollegeId() {
        return collegeId;
    }

    public String getCollegeName() {
        return collegeName;
    }

    public String getCourseID() {
        return courseID;
    }

    public String getDdlaName() {
        return ddlaName;
    }

    public String getDlName() {
        return dlName;
    }

    public String getDormId() {
        return dormId;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getEvalContent() {
        return evalContent;
    }

    /**
     * Returns the upper-case FILL_TIME field, not fillTime.
     */
    public String getFILL_TIME() {
        return FILL_TIME;
    }

    /**
     * Returns fillTime, independent of FILL_TIME.
     */
    public String getFillTime() {
        return fillTime;
    }

    public String getKpUserId() {
        return kpUserId;
    }

    public String getKpUserName() {
        return kpUserName;
    }

    public String getQuestId() {
        return questId;
    }

    public String getShowRoleName() {
        return showRoleName;
    }

    public String getSumKhScore() {
        return sumKhScore;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTimeTableId() {
        return timeTableId;
    }

    public String getVideoCourseName() {
        return videoCourseName;
    }

    public String getWayId() {
        return wayId;
    }

    public String getXkhId() {
        return xkhId;
    }

    public String getXkhName() {
        return xkhName;
    }

    public String getXqName() {
        return xqName;
    }

    public String getcLogingName() {
        return cLogingName;
    }

    public String getvDate() {
        return vDate;
    }

    public String getwTime() {
        return wTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setCollegeId(String collegeId) {
        this.collegeId = collegeId;
    }

    public void setCollegeName(String collegeName) {
        this.collegeName = collegeName;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public void setDdlaName(String ddlaName) {
        this.ddlaName = ddlaName;
    }

    public void setDlName(String dlName) {
        this.dlName = dlName;
    }

    public void setDormId(String dormId) {
        this.dormId = dormId;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setEvalContent(String evalContent) {
        this.evalContent = evalContent;
    }

    /**
     * Sets only FILL_TIME; fillTime keeps its own value.
     */
    public void setFILL_TIME(String FILL_TIME) {
        this.FILL_TIME = FILL_TIME;
    }

    public void setFillTime(String fillTime) {
        this.fillTime = fillTime;
    }

    public void setKpUserId(String kpUserId) {
        this.kpUserId = kpUserId;
    }

    public void setKpUserName(String kpUserName) {
        this.kpUserName = kpUserName;
    }

    public void setQuestId(String questId) {
        this.questId = questId;
    }

    public void setShowRoleName(String showRoleName) {
        this.showRoleName = showRoleName;
    }

    public void setSumKhScore(String sumKhScore) {
        this.sumKhScore = sumKhScore;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setTimeTableId(String timeTableId) {
        this.timeTableId = timeTableId;
    }

    public void setVideoCourseName(String videoCourseName) {
        this.videoCourseName = videoCourseName;
    }

    public void setWayId(String wayId) {
        this.wayId = wayId;
    }

    public void setXkhId(String xkhId) {
        this.xkhId = xkhId;
    }

    public void setXkhName(String xkhName) {
        this.xkhName = xkhName;
    }

    public void setXqName(String xqName) {
        this.xqName = xqName;
    }

    public void setcLogingName(String cLogingName) {
        this.cLogingName = cLogingName;
    }

    public void setvDate(String vDate) {
        this.vDate = vDate;
    }

    public void setwTime(String wTime) {
        this.wTime = wTime;
    }

}
