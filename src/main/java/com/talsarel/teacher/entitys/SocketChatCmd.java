/*
 * Socket chat command that adds a status code, the sender's name and a chat-content object to the
 * base command.
 */
package com.talsarel.teacher.entitys;

public class SocketChatCmd extends BaseSocketCmd {

	public String status;  //状态      1：聊天信息   2：提问 3十大分钟
	public String userName;	 //聊天人名字

	public ResearchChat subject;    //聊天内容对象

	public String getStatus() {
		return status;
	}
	public ResearchChat getSubject() {
		return subject;
	}
	/**
	 * Overrides the inherited getter to read this class's own userName field, the same field
	 * setUserName below writes.
	 */
	@Override
	public String getUserName() {
		return userName;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setSubject(ResearchChat subject) {
		this.subject = subject;
	}
	@Override
	public void setUserName(String userName) {
		this.userName = userName;
	}
}
