package com.talsarel.teacher.entitys;

import java.io.Serializable;

/**
 *当前最新签到类（实际每条数据应该是一条签到记录）
 */
public class SignLog implements Serializable {
    /**
     * State stays a string, so compare it with "1", not the number 1.
     */
    public String signstate;    //签到状态（0 未签到，1 签到，2 请假，3 迟到）
    public String userid; //userid
    public String signtime; //签到时间
    public String courseid;    //课程id
}
