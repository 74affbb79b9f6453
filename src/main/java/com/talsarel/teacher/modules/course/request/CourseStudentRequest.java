/*
 * Fetches the students of a course as a list of Student, with type, userId and courseId in the URL
 * query.
 */
package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.gaojiao.Student;
import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取课程的学生 (type: 选课或旁听)
 */
public class CourseStudentRequest extends BaseHttpRequest {

	public CourseStudentRequest(String type, String userId, String courseId) {
		setMethod(1);
		// type is a plain String appended as given, and the reply is parsed the same way whatever
		// its value.
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getCourseStudents"
				+ "&type=" + type + "&userId=" + userId + "&courseId=" + courseId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<Student>(Student.class);
	}
}
