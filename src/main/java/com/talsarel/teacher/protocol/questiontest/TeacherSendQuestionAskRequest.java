/*
 * Fetches the detail of one question a teacher sent. It carries id, courseSchedId and questionId
 * in the query string and parses the reply as a single entity from the entitys package.
 */
package com.talsarel.teacher.protocol.questiontest;

import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 老师发布的课程问答详情
 * 
 */
public class TeacherSendQuestionAskRequest extends BaseHttpRequest {

	public TeacherSendQuestionAskRequest(String id, String courseSchedId,
			String questionId) {
		// As in the exam-detail request, setMethod is not called, so the method is left as the
		// base constructor set it.
		super();
		this.setAbsoluteURI(ProtocolDef.URL_TEACHER_SEND_QUESTION_ASK + "?id=" + id
				+ "&courseSchedId=" + courseSchedId + "&questionId="
				+ questionId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		// The response entity shares this request's simple name, so it is fully qualified
		return new BaseEntityResponse<com.talsarel.teacher.entitys.TeacherSendQuestionAskRequest>(
				com.talsarel.teacher.entitys.TeacherSendQuestionAskRequest.class);
	}

}
