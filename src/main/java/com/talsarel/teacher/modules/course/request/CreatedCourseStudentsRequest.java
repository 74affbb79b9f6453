/*
 * Queries the getCreatedCourses web method for one user and expects a list of
 * CreateCourseInfoBean; JoinedStudentsRequest reads joined courses with the same row type.
 */
package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.gaojiao.CreateCourseInfoBean;
import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取我创建的课程 (邀请加入)
 */
public class CreatedCourseStudentsRequest extends BaseHttpRequest {

	public CreatedCourseStudentsRequest(String userId) {
		setMethod(1);
		// userId is appended as given, so a null id is sent as the text null.
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getCreatedCourses"
				+ "&userId=" + userId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<CreateCourseInfoBean>(CreateCourseInfoBean.class);
	}
}
