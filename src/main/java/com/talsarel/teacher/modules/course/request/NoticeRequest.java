/*
 * Requests the announcements of one course from getCourseNotices for a user, and reads them as
 * NoticeData rows.
 */
package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.NoticeData;
import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取课程公告
 */
public class NoticeRequest extends BaseHttpRequest {

	public NoticeRequest(String userId, String courseId) {
		setMethod(1);
		// The user and course ids are the only parameters, and there is no paging.
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getCourseNotices"
				+ "&userId=" + userId + "&courseId=" + courseId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<NoticeData>(NoticeData.class);
	}
}
