/*
 * Requests the courseware of one section from getSectionCourseware, and reads it as CourseVideo
 * rows.
 */
package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.gaojiao.CourseVideo;
import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取章节课件
 */
public class SectionCoursewareRequest extends BaseHttpRequest {

	public SectionCoursewareRequest(String teacherId, String sectionId) {
		setMethod(1);
		// The section is requested by teacherId rather than by userId, so the caller must pass the
		// teacher's id.
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getSectionCourseware"
				+ "&teacherId=" + teacherId + "&sectionId=" + sectionId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<CourseVideo>(CourseVideo.class);
	}
}
