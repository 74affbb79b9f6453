/*
 * Requests the chat messages of one scheduled lesson from getMessageList, and reads them as
 * Message rows.
 */
package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.Message;
import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取公开课直播的聊天记录
 */
public class MessageListRequest extends BaseHttpRequest {

	public MessageListRequest(String userId, String courseSchedId) {
		setMethod(1);
		// courseSchedId alone picks the lesson; apart from userId, no course id or paging is sent.
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getMessageList"
				+ "&userId=" + userId + "&courseSchedId=" + courseSchedId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<Message>(Message.class);
	}
}
