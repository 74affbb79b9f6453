/*
 * Fetches a student's study situation in one course as a list of StudyInfo. The constructor takes
 * the student id first, unlike StudyDataRequest, which takes the course id first.
 */
package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.StudyInfo;
import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取学生的学习情况
 */
public class StudyInfoRequest extends BaseHttpRequest {

	public StudyInfoRequest(String studentId, String courseId) {
		setMethod(1);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getStudyInfo"
				+ "&studentId=" + studentId + "&courseId=" + courseId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<StudyInfo>(StudyInfo.class);
	}
}
