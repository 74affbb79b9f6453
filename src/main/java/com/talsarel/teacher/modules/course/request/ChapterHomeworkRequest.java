/*
 * Fetches one page of chapter homework for a user, course and section, read as a list of YuXi.
 */
package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.YuXi;
import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取章节作业列表, one page
 */
public class ChapterHomeworkRequest extends BaseHttpRequest {

	public ChapterHomeworkRequest(String userId, String courseId, String sectionId, int offset) {
		setMethod(1);
		// Only an offset is sent, with no page size, so the length of each page is set by the
		// reply.
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getChapterHomework"
				+ "&userId=" + userId + "&courseId=" + courseId + "&sectionId=" + sectionId + "&offset=" + offset);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<YuXi>(YuXi.class);
	}
}
