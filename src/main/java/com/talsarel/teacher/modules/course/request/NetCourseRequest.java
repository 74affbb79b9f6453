/*
 * Requests a user's online courses from getNetCourses, and reads them as NetCourse rows.
 */
package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.NetCourse;
import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取我的网络课程
 */
public class NetCourseRequest extends BaseHttpRequest {

	public NetCourseRequest(String userId) {
		setMethod(1);
		// Only userId is sent, with no paging, and a null id becomes the text null.
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getNetCourses"
				+ "&userId=" + userId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<NetCourse>(NetCourse.class);
	}
}
