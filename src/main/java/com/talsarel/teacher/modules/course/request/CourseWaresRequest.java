/*
 * Fetches the courseware of a course by userId and courseId and reads it as a list of CourseVideo,
 * the same item class the video requests use.
 */
package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.gaojiao.CourseVideo;
import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取课程的课件
 */
public class CourseWaresRequest extends BaseHttpRequest {

	public CourseWaresRequest(String userId, String courseId) {
		setMethod(1);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getCourseWares"
				+ "&userId=" + userId + "&courseId=" + courseId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<CourseVideo>(CourseVideo.class);
	}
}
