/*
 * Fetches course names for a user as a list of CourseName, with userId and courseType in the URL
 * query.
 */
package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.CourseName;
import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取课程名称列表 (courseType: 课程类别, empty for all)
 */
public class CourseListRequest2 extends BaseHttpRequest {

	public CourseListRequest2(String userId, String courseType) {
		setMethod(1);
		// A null courseType is written into the URL as the text null.
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getCourseNames"
				+ "&userId=" + userId + "&courseType=" + courseType);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<CourseName>(CourseName.class);
	}
}
