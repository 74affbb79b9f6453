/*
 * Heartbeat socket command that adds one meetingName string to the base command; its note says it
 * is returned for status -3.
 */
package com.talsarel.teacher.entitys;

/**
 * 心跳监测.
 * 聊天室返回中subject为会议名称
 */

public class SocketHeartCmd extends BaseSocketCmd {
    public String meetingName;      //会议名称（状态为-3时返回）

    public String getMeetingName() {
        return meetingName;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }
}
