/*
 * Requests the course categories from getLoveCourseItems for one user, and reads them as
 * LoveCourseInfo rows.
 */
package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.LoveCourseInfo;
import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取爱课程的分类 (one tab each)
 */
public class LoveCourseItemsRequest extends BaseHttpRequest {

	public LoveCourseItemsRequest(String userId) {
		setMethod(1);
		// Only userId goes in the query, and the list has no paging.
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getLoveCourseItems" + "&userId=" + userId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<LoveCourseInfo>(LoveCourseInfo.class);
	}
}
