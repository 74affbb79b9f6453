/*
 * Fetches the detail of one exam a teacher sent. It puts id, courseSchedId and examId in the query
 * string and parses the reply as a single TeacherSendQuestionAsk entity.
 */
package com.talsarel.teacher.protocol.questiontest;

import com.talsarel.teacher.entitys.TeacherSendQuestionAsk;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 老师发布的考试详情
 * 
 */
public class TeacherSendExamAskRequest extends BaseHttpRequest {

	public TeacherSendExamAskRequest(String id, String courseSchedId,
			String examId) {
		// setMethod is never called, so the method is whatever super() set.
		super();
		this.setAbsoluteURI(ProtocolDef.uRL_TEACHER_SEND_EXAM_ASK + "?id=" + id
				+ "&courseSchedId=" + courseSchedId + "&examId=" + examId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new BaseEntityResponse<TeacherSendQuestionAsk>(
				TeacherSendQuestionAsk.class);
	}

}
