package com.talsarel.teacher.http.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.gaojiao.Student;
import com.talsarel.teacher.http.response.DetailsResponse;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.protocol.ProtocolDef;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取学生名单. With a class session the reply lists its students (the same service as
 * GetStudentListRequest); with a course alone it is the sign-in details of the course's current
 * session, the students with the attendance counts.
 */
public class StudentListRequest extends BaseHttpRequest {

	private final boolean details;

	public StudentListRequest(String id, String courseId, String courseSchedId) {
		details = false;
		setMethod(1);
		setAbsoluteURI(ProtocolDef.URL_GET_STU_LIST + "?id=" + id + "&courseId=" + courseId + "&courseSchedId="
				+ courseSchedId);
	}

	public StudentListRequest(String userId, String courseId) {
		details = true;
		setMethod(1);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getSignDetails"
				+ "&userId=" + userId + "&courseId=" + courseId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		if (details) {
			return new DetailsResponse<Student>(Student.class);
		}
		return new ListResponse<Student>(Student.class);
	}
}
