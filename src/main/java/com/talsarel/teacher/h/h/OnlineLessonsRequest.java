/*
 * Fetches the online lessons of one live session for a user, with liveId and userId in the query,
 * read as a list of LessonCourse.
 */
package com.talsarel.teacher.h.h;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.LessonCourse;
import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取直播的线上课
 */
public class OnlineLessonsRequest extends BaseHttpRequest {

	public OnlineLessonsRequest(String liveId, String userId) {
		setMethod(1);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getOnlineLessons"
				+ "&liveId=" + liveId + "&userId=" + userId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		// Returns a fresh ListResponse on every call, so two sends of this request never share one
		// response object.
		return new ListResponse<LessonCourse>(LessonCourse.class);
	}
}
