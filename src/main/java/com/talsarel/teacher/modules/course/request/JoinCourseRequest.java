/*
 * Sends a user id and a course identification code to joinCourse in the query string, and reads
 * the reply with a StatusResponse.
 */
package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.http.response.StatusResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 扫码或输入课程识别码加入课程
 */
public class JoinCourseRequest extends BaseHttpRequest {

	public JoinCourseRequest(String userId, String openCourseId) {
		// openCourseId is sent exactly as it was passed in; this class does not trim or check it.
		setMethod(1);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=joinCourse"
				+ "&userId=" + userId + "&openCourseId=" + openCourseId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new StatusResponse();
	}
}
