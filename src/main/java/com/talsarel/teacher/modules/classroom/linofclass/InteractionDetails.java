/*
 * A serializable holder for the settings of one interactive class session. These cover streaming
 * and socket endpoints, app credentials, the meeting, the current user, the teacher, the
 * classroom, the server address and the class times. Because it implements Serializable, a whole
 * instance can be put into an Intent extra or a Bundle. The instance holds only plain getters and
 * setters and performs no checks.
 */
package com.talsarel.teacher.modules.classroom.linofclass;

import java.io.Serializable;

/**
 * 互动课堂所需要的一些信息，SocketIP,userId等。
 */
public class InteractionDetails implements Serializable {

    private String httpVodPath; //HTTP 点播路径
    private String socketIp;    //socket地址
    /**
     * The port is stored as text, so a caller needing a number must parse it and handle bad input.
     */
    private String socketPort;  //socket 端口号
    private String appId;       //app id
    private String appSecret;   //app 秘钥
    private String meetingID;   //堂次Id
    private String userID;      //当前用户userId
    private String userName;    //用户名称
    private String userLevel;   //用户权限等级
    private String meetingName; //堂次名称
    private String teacherID;   //老师Id
    private String teacherName; //老师名称
    private String classroomID; //教室Id
    private String classroomName;//教室名称
    private String serverAddr;   //服务器地址
    /**
     * Begin and end times are kept as unparsed strings. Nothing here enforces a format or checks
     * that the end comes after the beginning.
     */
    private String classBeginTime; //开课时间
    private String classEndTime; //下课时间

    /**
     * Each getter returns the stored reference as is, which is null for any field that was never
     * set.
     */
    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getClassBeginTime() {
        return classBeginTime;
    }

    public String getClassEndTime() {
        return classEndTime;
    }

    public String getClassroomID() {
        return classroomID;
    }

    public String getClassroomName() {
        return classroomName;
    }

    public String getHttpVodPath() {
        return httpVodPath;
    }

    public String getMeetingID() {
        return meetingID;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public String getServerAddr() {
        return serverAddr;
    }

    public String getSocketIp() {
        return socketIp;
    }

    public String getSocketPort() {
        return socketPort;
    }

    public String getTeacherID() {
        return teacherID;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Setters accept any value, including null or empty strings, without validation.
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setClassBeginTime(String classBeginTime) {
        this.classBeginTime = classBeginTime;
    }

    public void setClassEndTime(String classEndTime) {
        this.classEndTime = classEndTime;
    }

    public void setClassroomID(String classroomID) {
        this.classroomID = classroomID;
    }

    public void setClassroomName(String classroomName) {
        this.classroomName = classroomName;
    }

    public void setHttpVodPath(String httpVodPath) {
        this.httpVodPath = httpVodPath;
    }

    public void setMeetingID(String meetingID) {
        this.meetingID = meetingID;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    public void setServerAddr(String serverAddr) {
        this.serverAddr = serverAddr;
    }

    public void setSocketIp(String socketIp) {
        this.socketIp = socketIp;
    }

    public void setSocketPort(String socketPort) {
        this.socketPort = socketPort;
    }

    public void setTeacherID(String teacherID) {
        this.teacherID = teacherID;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // Prints every field as name='value' in declaration order. A null field appears as null.
        return "InteractionDetails{" +
                "httpVodPath='" + httpVodPath + '\'' +
                ", socketIp='" + socketIp + '\'' +
                ", socketPort='" + socketPort + '\'' +
                ", appId='" + appId + '\'' +
                ", appSecret='" + appSecret + '\'' +
                ", meetingID='" + meetingID + '\'' +
                ", userID='" + userID + '\'' +
                ", UserName='" + userName + '\'' +
                ", userLevel='" + userLevel + '\'' +
                ", meetingName='" + meetingName + '\'' +
                ", teacherID='" + teacherID + '\'' +
                ", teacherName='" + teacherName + '\'' +
                ", classroomID='" + classroomID + '\'' +
                ", classroomName='" + classroomName + '\'' +
                ", serverAddr='" + serverAddr + '\'' +
                ", classBeginTime='" + classBeginTime + '\'' +
                ", classEndTime='" + classEndTime + '\'' +
                '}';
    }
}
