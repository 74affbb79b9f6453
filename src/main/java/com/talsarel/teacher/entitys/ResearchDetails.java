/*
 * Public-field holder for one discussion session's settings: names, status, times, stream and
 * socket endpoints, identity and file titles. Its only logic is the presenter check.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

/**
 * 研讨详情
 */
public class ResearchDetails implements Serializable {

    public String courseName;// 课程名称
    public String teacherName;// 老师姓名
    public String meetingName;// 研讨名称
    public String meetingStatus;// 研讨课状态
    public String startTime;// 开始时间
    public String endTime;// 结束时间

    public String bufferTime;
    public String bufferTimeMax;

    public String localip;

    public String httpPath;
    public String mainRtmpPath;
    public String subRtmpPath;
    public String socketIp;
    public String socketPort;

    public String enterMode;
    public String logo;
    public String mac_add;
    public String is_control;
    public String httpVodPath;// 回放点播地址
    public String appId;
    public String serverAddr;
    public String appSecret;
    public String userName;
    public String teachTime;
    public String meetingID;// 课程id
    /**
     * The int defaults to 0, which equals TYPE_MEETING, so an unset instance reads as a meeting
     * rather than a research session.
     */
    public int meetingType;// 课程类别

    public String userID;// 用户Id
    public String fmsSocketPort;
    public String userLevel;// 用户身份，0为老师
    public String meetingInfo;// 课程介绍

    public String PPTfilesTitle;
    public String JCfilesTitle;// 教材
    public String JXSJfilesTitle;// 教学设计
    public String QTfilesTitle;// 其它资料

    /**
     * Calling equals on the literal avoids a NullPointerException, so a null or missing userLevel
     * yields false. Only the exact string "0" counts as presenter.
     */
    public boolean isPresenter() {
        return "0".equals(userLevel);
    }

    public static final int TYPE_MEETING = 0;
    public static final int TYPE_RESEARCH = 1;
}
