/*
 * Request for knowledge points and their questions: userId, courseId, zsdId and dept go into the
 * getKnowledgeQuestions query string, and the reply is parsed as a ListResponse of MyQuestion.
 */
package com.talsarel.teacher.protocol.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.MyQuestion;
import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取知识点和提问 (zsdId, dept: the knowledge point and its level; empty for the top)
 */
public class QuestionListRequest extends BaseHttpRequest {

	public QuestionListRequest(String userId, String courseId, String zsdId, String dept) {
		setMethod(1);
		// An empty zsdId or dept still adds its key with no value, e.g. "&zsdId=&dept=".
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getKnowledgeQuestions"
				+ "&userId=" + userId + "&courseId=" + courseId + "&zsdId=" + zsdId + "&dept=" + dept);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<MyQuestion>(MyQuestion.class);
	}
}
