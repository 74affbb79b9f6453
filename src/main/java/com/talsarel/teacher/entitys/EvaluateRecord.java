/*
 * Describes one scheduled class as strings: begin and end times, courseSchedId, stuNum, teach time
 * and weekday. It adds a mutable isShow flag that callers can toggle. Unlike most neighbouring
 * entities it does not implement Serializable.
 */
package com.talsarel.teacher.entitys;

public class EvaluateRecord {

    private String classBeginTime;
    private String classEndTime;
    private String courseSchedId;
    private String stuNum;
    private String teachTime;
    private String weekDay;
    /**
     * Public and also reachable through isShow() and setShow(boolean), so both paths read and
     * write the same field; it starts false and only a setter call or direct assignment changes
     * it.
     */
    public boolean isShow = false;

    public String getClassBeginTime() {
        return classBeginTime;
    }

    public String getClassEndTime() {
        return classEndTime;
    }

    public String getCourseSchedId() {
        return courseSchedId;
    }

    public String getStuNum() {
        return stuNum;
    }

    public String getTeachTime() {
        return teachTime;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public boolean isShow() {
        return isShow;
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

    /**
     * Named setShow to pair with the boolean getter isShow(), which JavaBeans introspection reads
     * as one property called show.
     */
    public void setShow(boolean show) {
        isShow = show;
    }

    public void setStuNum(String stuNum) {
        this.stuNum = stuNum;
    }

    public void setTeachTime(String teachTime) {
        this.teachTime = teachTime;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }
}
