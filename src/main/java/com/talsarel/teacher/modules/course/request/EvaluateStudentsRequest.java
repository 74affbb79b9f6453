/*
 * Requests the students of one scheduled lesson of a course from getEvaluateStudents, and reads
 * them as Evaluate rows.
 */
package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.Evaluate;
import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取一节课要评价的学生, each with the teacher's evaluation of him when there is one
 */
public class EvaluateStudentsRequest extends BaseHttpRequest {

	/**
	 * courseSchedId picks the single lesson within courseId, and the requesting user's id is sent
	 * with both. A null for any of them is sent as the text null.
	 */
	public EvaluateStudentsRequest(String userId, String courseId, String courseSchedId) {
		setMethod(1);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getEvaluateStudents"
				+ "&userId=" + userId + "&courseId=" + courseId + "&courseSchedId=" + courseSchedId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<Evaluate>(Evaluate.class);
	}
}
