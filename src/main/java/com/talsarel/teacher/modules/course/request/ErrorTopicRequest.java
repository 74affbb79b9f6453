/*
 * Queries getErrorTopic for one student in one course, passing type through unchanged. The reply
 * is read with a SocketInfoResponse typed to ErrorTopicData, not with a ListResponse.
 */
package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.ErrorTopicData;
import com.talsarel.teacher.http.response.SocketInfoResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取学生的错题统计
 */
public class ErrorTopicRequest extends BaseHttpRequest {

	public ErrorTopicRequest(String courseId, String studentId, String type) {
		setMethod(1);
		// No user id is sent; only the course id, the student id and type are in the query.
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getErrorTopic"
				+ "&courseId=" + courseId + "&studentId=" + studentId + "&type=" + type);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new SocketInfoResponse(ErrorTopicData.class);
	}
}
