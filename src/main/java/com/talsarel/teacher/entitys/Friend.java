/*
 * Friend holds one contact's profile, online state, latest message summary and unread count.
 * messageList starts as an empty ArrayList, so it is not null until it is replaced.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 好友列表
 * 
 */
public class Friend implements Serializable {
	public String id;
	public String userId;
	public String name;
	public String photo;
	public String state;//在线状态
	public String newMessage; // 最新消息
	public String sendDate; // 最后一条通信记录
	public int unReadCount; // 未读信息
	public List<Message> messageList = new ArrayList<>();
	public String distance; //距离
}
