/*
 * Chat message in a discussion room that sorts chronologically by its numeric time field. Fields
 * are public, and most also have accessors.
 */
package com.talsarel.teacher.entitys;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.io.Serializable;

/**
 * 研讨消息实体类
 */
public class ResearchChat implements Serializable, Comparable<ResearchChat> {
    public String dateStr;// 日期
    public String id;
    public String meetingID;// 所在房间id
    public String msg;// 消息内容
    /**
     * This long is the only sort key. dateStr and timeStr are separate display strings that
     * nothing here derives from it.
     */
    public long time;// 当前时间的Long类型
    public String timeStr;// 时间
    /**
     * addTime, secretChat and enterMode have no accessors, so they are reachable only as public
     * fields.
     */
    public String addTime;
    public String userName;// 用户姓名
    public String userID;
    public String type;
    public String secretChat;// 会议密聊
    public String enterMode;

    public String getDateStr() {
        return this.dateStr;
    }

    public String getId() {
        return this.id;
    }

    public String getMeetingID() {
        return this.meetingID;
    }

    public String getMsg() {
        return this.msg;
    }

    public long getTime() {
        return this.time;
    }

    public String getType() {
        return type;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setDateStr(final String dateStr) {
        this.dateStr = dateStr;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setMeetingID(final String meetingID) {
        this.meetingID = meetingID;
    }

    public void setMsg(final String msg) {
        this.msg = msg;
    }

    public void setTime(final long time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserName(final String userName) {
        this.userName = userName;
    }

    /**
     * Long.compare gives a negative, zero or positive result. For example, times 100 and 200 give
     * a negative value, so the earlier message sorts first. Equal times compare as 0, and a stable
     * sort keeps their existing order. equals is not overridden, so this ordering does not line up
     * with equality. The annotation tells lint that callers need API level 19 or higher.
     */
    @RequiresApi(api = 19)
    @Override
    public int compareTo(@NonNull ResearchChat o) {
        return Long.compare(this.time, o.time);
    }
}
