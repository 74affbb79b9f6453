/*
 * Requests the evaluations students gave a teacher for one course from getStudentEvaluations, and
 * reads them as PingjiaByStudent rows.
 */
package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.PingjiaByStudent;
import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取学生对老师这门课的评价（评价模板）
 */
public class PingjiaByStudentRequest extends BaseHttpRequest {

	public PingjiaByStudentRequest(String userId, String courseId, String teacherId) {
		setMethod(1);
		// teacherId names whose evaluations are fetched, while userId is the caller. The course is
		// named by courseId, not by the courseUuid the detail and comment requests use.
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getStudentEvaluations"
				+ "&userId=" + userId + "&courseId=" + courseId + "&teacherId=" + teacherId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<PingjiaByStudent>(PingjiaByStudent.class);
	}
}
