/*
 * Fetches the overview of one course by courseId alone and reads the reply as a single
 * CourseOverviewData through a typed SocketInfoResponse.
 */
package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.CourseOverviewData;
import com.talsarel.teacher.http.response.SocketInfoResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取课程概览数据
 */
public class CourseOverviewRequest extends BaseHttpRequest {

	public CourseOverviewRequest(String courseId) {
		setMethod(1);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getCourseOverview"
				+ "&courseId=" + courseId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		// The generic argument is given here, unlike the raw SocketInfoResponse used by the other
		// detail requests.
		return new SocketInfoResponse<CourseOverviewData>(CourseOverviewData.class);
	}
}
