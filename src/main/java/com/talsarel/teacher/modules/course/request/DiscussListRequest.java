/*
 * Puts the user, paging, course and section ids into the query string of getDiscussList, and reads
 * the reply as a list of LessonNote rows, the same row type the lesson-note request uses.
 */
package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.LessonNote;
import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取课堂讨论, one page
 */
public class DiscussListRequest extends BaseHttpRequest {

	public DiscussListRequest(String userId, String offset, String pageSize, String courseId, String sectionId) {
		setMethod(1);
		// offset and pageSize arrive as strings and are copied unchanged; "20" and "10", for
		// example, give &offset=20&pageSize=10.
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getDiscussList"
				+ "&userId=" + userId + "&offset=" + offset + "&pageSize=" + pageSize + "&courseId=" + courseId + "&sectionId=" + sectionId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<LessonNote>(LessonNote.class);
	}
}
