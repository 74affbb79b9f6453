/*
 * Gets the in-class questions of one course and scheduled lesson, with id, courseId and
 * courseSchedId in the query of ProtocolDef.URL_GET_COURSE_QUESTION.
 */
package com.talsarel.teacher.h.w;

import com.talsarel.teacher.entitys.CourseQuestion;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.protocol.ProtocolDef;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取当前课程的随堂提问
 */
public class CourseQuestionsRequest extends BaseHttpRequest {

	public CourseQuestionsRequest(String id, String courseId, String courseSchedId) {
		setMethod(1);
		// Like ArticleListRequest, it opens the query with '?' after a constant from ProtocolDef
		// instead of building on VE_URL.
		setAbsoluteURI(ProtocolDef.URL_GET_COURSE_QUESTION
				+ "?id=" + id + "&courseId=" + courseId + "&courseSchedId=" + courseSchedId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<CourseQuestion>(CourseQuestion.class);
	}
}
