/*
 * Fetches the sections of one course for a user with a query-string request and decodes the reply
 * as a list of LessonCourse items.
 */
package com.talsarel.teacher.protocol.course;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.LessonCourse;
import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取课程的视频资源
 */
public class CourseSectionRequest extends BaseHttpRequest {

	public CourseSectionRequest(String userId, String courseId) {
		setMethod(1);
		// Both ids are appended to the query string exactly as given, after the method name.
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getCourseSections"
				+ "&userId=" + userId + "&courseId=" + courseId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<LessonCourse>(LessonCourse.class);
	}
}
