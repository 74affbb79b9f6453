/*
 * Group combines two kinds of state. The group's own profile (name, picture, slogan, leader, and
 * int flags for posting, recommendation and membership) sits behind private fields with accessors.
 * The chat-list state (userId, latest message, send date, unread count and message list) sits in
 * public fields that callers read and write directly.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 小组
 * 
 */
public class Group implements Serializable {

    private String id;
    private String groupName;
    private String groupPic;
    private String slogan;
    /**
     * The int flags here and below start at 0, so a Group built without them reads as 0 for
     * posting, recommendation and membership.
     */
    private int issueFlag;//是否允许发布
    private String leaderId;
    private int isRecommend;
    private int inGroupStatus;//我是否在群里面
	public String userId;
    public String newMessage; // 最新消息
    public String sendDate; // 最后一条通信记录
    public int unReadCount; // 未读信息
	/**
	 * Starts as an empty list rather than null, so callers can add messages without creating it
	 * first.
	 */
	public List<Message> messageList = new ArrayList<>();
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public String getGroupPic() {
		return groupPic;
	}
	public void setGroupPic(String groupPic) {
		this.groupPic = groupPic;
	}
	public String getSlogan() {
		return slogan;
	}
	public void setSlogan(String slogan) {
		this.slogan = slogan;
	}
	public int getIssueFlag() {
		return issueFlag;
	}
	public void setIssueFlag(int issueFlag) {
		this.issueFlag = issueFlag;
	}
	public String getLeaderId() {
		return leaderId;
	}
	public void setLeaderId(String leaderId) {
		this.leaderId = leaderId;
	}
	public int getIsRecommend() {
		return isRecommend;
	}
	public void setIsRecommend(int isRecommend) {
		this.isRecommend = isRecommend;
	}
	public int getInGroupStatus() {
		return inGroupStatus;
	}
	public void setInGroupStatus(int inGroupStatus) {
		this.inGroupStatus = inGroupStatus;
	}

}
