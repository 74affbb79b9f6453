/*
 * Requests one student's tests in a course from getStudentExams, filtered by examStatus, and reads
 * them as StuExamAbstrListByCourseId rows.
 */
package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.StuExamAbstrListByCourseId;
import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取学生的测验 (examStatus "0" 未完成, else 已完成)
 */
public class ExamListRequest extends BaseHttpRequest {

	/**
	 * examStatus is sent unchanged, so the choice between finished and unfinished tests rests on
	 * the exact string the caller passes. No user id is sent.
	 */
	public ExamListRequest(String studentId, String courseId, String examStatus) {
		setMethod(1);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getStudentExams"
				+ "&studentId=" + studentId + "&courseId=" + courseId + "&examStatus=" + examStatus);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<StuExamAbstrListByCourseId>(StuExamAbstrListByCourseId.class);
	}
}
