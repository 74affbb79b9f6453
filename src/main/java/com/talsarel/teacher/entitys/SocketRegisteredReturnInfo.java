/*
 * Registration reply from the chat room: online and status codes, the current user's id and a list
 * of users, with plain accessors.
 */
package com.talsarel.teacher.entitys;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天室中注册时返回的信息及聊天信息(非聊天部分时怎么来的就怎么显示)
 *
 */
public class SocketRegisteredReturnInfo extends BaseSocketCmd {

	public String online;  //状态      1：在线
	public String status;  //状态      1：在线   -1：注册失败（用户名不存在~~~）
	public ArrayList<ResearchUser> subject_now;    //时刻对象
	public String user_now;    //当前用户id

	public String getOnline() {
		return online;
	}
	public String getStatus() {
		return status;
	}
	/**
	 * Returns the stored list itself, not a copy, typed as List, while the field and setter
	 * require an ArrayList.
	 */
	public List<ResearchUser> getSubject_now() {
		return subject_now;
	}
	public String getUser_now() {
		return user_now;
	}
	public void setOnline(String online) {
		this.online = online;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setSubject_now(ArrayList<ResearchUser> subject_now) {
		this.subject_now = subject_now;
	}
	public void setUser_now(String user_now) {
		this.user_now = user_now;
	}

}
