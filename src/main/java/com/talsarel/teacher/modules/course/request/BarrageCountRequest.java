/*
 * Asks for the number of barrage messages in one course, sending userId and courseId in the URL
 * query; a StatusResponse reads the reply rather than a list.
 */
package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.http.response.StatusResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取课程的弹幕条数 (reply key count)
 */
public class BarrageCountRequest extends BaseHttpRequest {

	public BarrageCountRequest(String userId, String courseId) {
		setMethod(1);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getBarrageCount"
				+ "&userId=" + userId + "&courseId=" + courseId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new StatusResponse();
	}
}
