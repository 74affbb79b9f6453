/*
 * Request for a course's lesson videos: user, course and class ids are concatenated into the
 * getLessonList query string, and the reply is parsed as a ListResponse of LessonCourse.
 */
package com.talsarel.teacher.protocol.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.LessonCourse;
import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取课程的课时视频
 */
public class LessonListRequest extends BaseHttpRequest {

	public LessonListRequest(String userId, String courseId, String classId) {
		setMethod(1);
		// Parameter order in the query matches the constructor's argument order.
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getLessonList"
				+ "&userId=" + userId + "&courseId=" + courseId + "&classId=" + classId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<LessonCourse>(LessonCourse.class);
	}
}
