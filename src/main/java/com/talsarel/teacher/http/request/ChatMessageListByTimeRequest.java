/*
 * Fetches the chat messages of one course and scheduled lesson that follow a given time, as a list
 * of Message. The four values are stored at construction and sent by getPostParams, while
 * ChatMessageListRequest pages by row offset instead.
 */
package com.talsarel.teacher.http.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.Message;
import com.talsarel.teacher.http.response.ListResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取某时间之后的聊天消息
 */
public class ChatMessageListByTimeRequest extends BaseHttpRequest {

	private String userId;
	private String courseId;
	private String courseSchedId;
	/**
	 * time is a string passed through untouched; its format is whatever the caller supplies.
	 */
	private String time;

	public ChatMessageListByTimeRequest(String userId, String courseId, String courseSchedId, String time) {
		this.userId = userId;
		this.courseId = courseId;
		this.courseSchedId = courseSchedId;
		this.time = time;
		setMethod(2);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getChatMessagesByTime");
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> postList = new ArrayList<NameValuePair>();
		postList.add(new BasicNameValuePair("userId", userId));
		postList.add(new BasicNameValuePair("courseId", courseId));
		postList.add(new BasicNameValuePair("courseSchedId", courseSchedId));
		// The pairs follow the constructor's order: userId, courseId, courseSchedId, time.
		postList.add(new BasicNameValuePair("time", time));
		return postList;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<Message>(Message.class);
	}
}
