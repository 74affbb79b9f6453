/*
 * Requests the exam list for one course schedule with method code 1. It puts id, courseId and
 * courseSchedId in the query string and parses the reply as a list of CourseQuestion items.
 */
package com.talsarel.teacher.protocol.questiontest;

import com.talsarel.teacher.entitys.CourseQuestion;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取当前课程的考试列表
 * 
 */
public class GetCourseExamRequest extends BaseHttpRequest {

	public GetCourseExamRequest(String id, String courseId, String courseSchedId) {
		super();
		setMethod(1);
		// Values go in unencoded, and Java string concatenation turns a null argument into the
		// text "null".
		this.setAbsoluteURI(ProtocolDef.URL_GET_COURSE_EXAM + "?id=" + id
				+ "&courseId=" + courseId + "&courseSchedId=" + courseSchedId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new BaseListResponse<CourseQuestion>(CourseQuestion.class);
	}

}
