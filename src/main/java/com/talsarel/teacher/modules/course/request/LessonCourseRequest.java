/*
 * Requests the course resources of one section from getLessonCourse for a user and a course, and
 * reads them as LessonCourse rows.
 */
package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.LessonCourse;
import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取章节(或某次学习)的课程资源
 */
public class LessonCourseRequest extends BaseHttpRequest {

	public LessonCourseRequest(String userId, String courseId, String sectionId) {
		setMethod(1);
		// sectionId names the section or study session. The three ids are appended as given, with
		// no paging.
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getLessonCourse"
				+ "&userId=" + userId + "&courseId=" + courseId + "&sectionId=" + sectionId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<LessonCourse>(LessonCourse.class);
	}
}
