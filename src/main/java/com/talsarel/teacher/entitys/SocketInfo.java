/*
 * Holds a connection and the session it belongs to: course ids and name, begin and end times, room
 * name and gateway, and the host and port. Every field is a String except port, which is an int.
 * Fields are set and read through plain accessors with no checks.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

/**
 * 当前课堂的 socket 连接信息与课次
 */
public class SocketInfo implements Serializable {

    private String courseId;
    private String courseName;
    /**
     * courseSchedId and courseSchedUUId are separate fields. Nothing here derives one from the
     * other, so the caller must set both.
     */
    private String courseSchedId;
    private String courseSchedUUId;
    /**
     * The times are kept as text. No parsing happens here, and nothing checks that begin comes
     * before end.
     */
    private String classBeginTime;
    private String classEndTime;
    private String classRoomName;
    private String classRoomGateWay;
    private String host;
    /**
     * Reads 0 when never set. There is no range check here, so a value outside 0 to 65535 is
     * stored as given; java.net sockets reject such a port with IllegalArgumentException.
     */
    private int port;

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

    public String getCourseSchedId() {
        return courseSchedId;
    }

    public void setCourseSchedId(String courseSchedId) {
        this.courseSchedId = courseSchedId;
    }

    public String getCourseSchedUUId() {
        return courseSchedUUId;
    }

    public void setCourseSchedUUId(String courseSchedUUId) {
        this.courseSchedUUId = courseSchedUUId;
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

    public String getClassRoomName() {
        return classRoomName;
    }

    public void setClassRoomName(String classRoomName) {
        this.classRoomName = classRoomName;
    }

    public String getClassRoomGateWay() {
        return classRoomGateWay;
    }

    public void setClassRoomGateWay(String classRoomGateWay) {
        this.classRoomGateWay = classRoomGateWay;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
