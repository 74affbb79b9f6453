/*
 * Holds one chosen time slot for a new course (a begin time, an end time and a week) as three
 * Strings, with getters, setters and a toString for logging.
 */
package com.talsarel.teacher.entitys;

/**
 * 创建课程中选择时间对象
 */
public class CreateCourseTimeBean {

    private String beginTime;
    private String endTime;
    private String week;

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getWeek() {
        return week;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    @Override
    public String toString() {
        // With beginTime "a", endTime unset and week "b", this yields
        // CreateCourseTimeBean{beginTime='a', endTime='null', week='b'}, because string
        // concatenation prints null as null.
        return "CreateCourseTimeBean{" +
                "beginTime='" + beginTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", week='" + week + '\'' +
                '}';
    }
}
