/*
 * Requests a user's past groupings for a course from getCourseGroups, and reads them as
 * CourseGroupData rows.
 */
package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.CourseGroupData;
import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取课程的分组记录
 */
public class GetCourseGroupRequest extends BaseHttpRequest {

	public GetCourseGroupRequest(String userId, String courseId) {
		setMethod(1);
		// No paging parameters are sent; the query carries only the user and course ids.
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getCourseGroups"
				+ "&userId=" + userId + "&courseId=" + courseId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<CourseGroupData>(CourseGroupData.class);
	}
}
