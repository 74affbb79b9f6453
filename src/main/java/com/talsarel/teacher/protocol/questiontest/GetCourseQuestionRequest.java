/*
 * Has the same shape as the course exam request but targets URL_GET_COURSE_QUESTION. It uses
 * method code 1, sends id, courseId and courseSchedId in the query, and parses the reply as a list
 * of CourseQuestion.
 */
package com.talsarel.teacher.protocol.questiontest;

import com.talsarel.teacher.entitys.CourseQuestion;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取当前课程的随堂考列表
 * 
 */
public class GetCourseQuestionRequest extends BaseHttpRequest {

	public GetCourseQuestionRequest(String id, String courseId,
			String courseSchedId) {
		super();
		setMethod(1);
		// The query order is id, courseId, courseSchedId; for example "u1", "c2" and "s3" give
		// "?id=u1&courseId=c2&courseSchedId=s3".
		this.setAbsoluteURI(ProtocolDef.URL_GET_COURSE_QUESTION + "?id=" + id
				+ "&courseId=" + courseId + "&courseSchedId=" + courseSchedId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new BaseListResponse<CourseQuestion>(CourseQuestion.class);
	}

}
