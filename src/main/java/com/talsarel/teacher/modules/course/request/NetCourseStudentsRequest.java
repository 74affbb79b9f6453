/*
 * Requests the students of one online course from getNetCourseStudents, and reads them as
 * NetCourseStudent rows.
 */
package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.gaojiao.NetCourseStudent;
import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取网络课程的学生
 */
public class NetCourseStudentsRequest extends BaseHttpRequest {

	public NetCourseStudentsRequest(String userId, String netCourseId) {
		setMethod(1);
		// The course is named by netCourseId, not by the courseId the classroom requests use, and
		// both ids are sent unchanged.
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getNetCourseStudents"
				+ "&userId=" + userId + "&netCourseId=" + netCourseId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<NetCourseStudent>(NetCourseStudent.class);
	}
}
