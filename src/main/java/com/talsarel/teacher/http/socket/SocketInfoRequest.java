package com.talsarel.teacher.http.socket;

import com.talsarel.teacher.entitys.SocketInfo;
import com.talsarel.teacher.http.response.SocketInfoResponse;
import com.talsarel.teacher.protocol.ProtocolDef;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取当前课堂的信息 (the class in session, its time and the class socket's host), from the same
 * service as GetSocketInfoRequest; a course id narrows it to that course.
 */
public class SocketInfoRequest extends BaseHttpRequest {

	public SocketInfoRequest(String userId) {
		setMethod(1);
		setAbsoluteURI(ProtocolDef.URL_GET_SOCKET_INFO + "?id=" + userId);
	}

	public SocketInfoRequest(String userId, String courseId) {
		setMethod(1);
		setAbsoluteURI(ProtocolDef.URL_GET_SOCKET_INFO + "?id=" + userId + "&courseId=" + courseId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new SocketInfoResponse(SocketInfo.class);
	}
}
