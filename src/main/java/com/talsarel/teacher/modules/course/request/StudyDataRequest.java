/*
 * Fetches one student's study data in one course, with the course id and then the student id in
 * the query string; the reply is parsed into StudyDataDetails.
 */
package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.StudyDataDetails;
import com.talsarel.teacher.http.response.SocketInfoResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取学生的学习数据
 */
public class StudyDataRequest extends BaseHttpRequest {

	public StudyDataRequest(String courseId, String studentId) {
		setMethod(1);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getStudyData"
				+ "&courseId=" + courseId + "&studentId=" + studentId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		// The response is raw and untyped, unlike the typed one in StudyDataListRequest.
		return new SocketInfoResponse(StudyDataDetails.class);
	}
}
