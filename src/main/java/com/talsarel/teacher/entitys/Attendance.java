/*
 * Holds one attendance row: a date and weekday, begin and end times, a record id and a schedule
 * id, and two arrival counts. It is not Serializable, and every field is a String that stays null
 * until set.
 */
package com.talsarel.teacher.entitys;

public class Attendance {

    private String id;
    private String date;
    private String weekDay;
    private String jieciNum;
    /**
     * Both arrival counts are strings, so comparing or subtracting them needs parsing first; for
     * example, as text "9" sorts after "10".
     */
    private String shouldArriveNum;
    private String realArriveNum;
    private String classBeginTime;
    private String classEndTime;
    /**
     * Stored as given; nothing here checks that it matches any other record.
     */
    private String courseSchedId;

    public String getClassBeginTime() {
        return classBeginTime;
    }

    public String getClassEndTime() {
        return classEndTime;
    }

    public String getCourseSchedId() {
        return courseSchedId;
    }

    public String getDate() {
        return date;
    }

    public String getId() {
        return id;
    }

    public String getJieciNum() {
        return jieciNum;
    }

    public String getRealArriveNum() {
        return realArriveNum;
    }

    public String getShouldArriveNum() {
        return shouldArriveNum;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public void setClassBeginTime(String classBeginTime) {
        this.classBeginTime = classBeginTime;
    }

    public void setClassEndTime(String classEndTime) {
        this.classEndTime = classEndTime;
    }

    public void setCourseSchedId(String courseSchedId) {
        this.courseSchedId = courseSchedId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJieciNum(String jieciNum) {
        this.jieciNum = jieciNum;
    }

    public void setRealArriveNum(String realArriveNum) {
        this.realArriveNum = realArriveNum;
    }

    public void setShouldArriveNum(String shouldArriveNum) {
        this.shouldArriveNum = shouldArriveNum;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }
}
