package com.talsarel.teacher.entitys;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天列表项
 * 
 */

public class ChatObject implements Serializable {

    public String id;//对象id
    public String userId;//用户id
    public String leaderId;//队长id
    public String name;//对象名称
    public String photo;//头像
    public String newMessage;//最新消息
    public String sendDate;//最新消息发送时间
    public String isAuth;//是否认证
    public int unReadCount;//未读消息数
    public String msgType;//消息类型
    /**
     * The list starts empty, not null, so callers can add at once. unReadCount starts at 0.
     */
    public List<Message> messageList = new ArrayList<>();

}
