/*
 * Gets one page of chat messages of a course lesson starting at a row, with every value in the
 * query, read as a list of Message.
 */
package com.talsarel.teacher.http.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.Message;
import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取聊天消息, one page from startRow
 */
public class ChatMessageListRequest extends BaseHttpRequest {

	public ChatMessageListRequest(String userId, String courseId, String courseSchedId, int startRow, int pageSize) {
		setMethod(1);
		// startRow and pageSize are ints printed in decimal, e.g. startRow 20 with pageSize 10
		// gives &startRow=20&pageSize=10.
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getChatMessages"
				+ "&userId=" + userId + "&courseId=" + courseId + "&courseSchedId=" + courseSchedId + "&startRow=" + startRow + "&pageSize=" + pageSize);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<Message>(Message.class);
	}
}
