/*
 * Fetches the detail of one network course for a user, sending userId and courseId in the URL
 * query and reading the reply as a single NetCourse through SocketInfoResponse.
 */
package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.NetCourse;
import com.talsarel.teacher.http.response.SocketInfoResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取网络课程详情
 */
public class CourseDetailRequest extends BaseHttpRequest {

	public CourseDetailRequest(String userId, String courseId) {
		setMethod(1);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getNetCourseDetail"
				+ "&userId=" + userId + "&courseId=" + courseId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new SocketInfoResponse(NetCourse.class);
	}
}
