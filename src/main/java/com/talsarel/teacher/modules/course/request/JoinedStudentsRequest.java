/*
 * Requests the courses a user has joined from getJoinedCourses, and reads them as
 * CreateCourseInfoBean rows, the same type CreatedCourseStudentsRequest reads for created courses.
 */
package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.gaojiao.CreateCourseInfoBean;
import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取我加入的课程 (邀请加入)
 */
public class JoinedStudentsRequest extends BaseHttpRequest {

	public JoinedStudentsRequest(String userId) {
		setMethod(1);
		// Only userId is sent, with no paging, and a null id is sent as the text null.
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getJoinedCourses"
				+ "&userId=" + userId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<CreateCourseInfoBean>(CreateCourseInfoBean.class);
	}
}
