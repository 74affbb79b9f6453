/*
 * Builds a URL that carries all four values in its query string and reads the reply as a list of
 * Attendance, one page per request.
 */
package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.Attendance;
import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取课程的考勤记录, one page
 */
public class AttendanceRecordRequest extends BaseHttpRequest {

	public AttendanceRecordRequest(String userId, String courseId, int offset, int pageSize) {
		setMethod(1);
		// offset and pageSize are ints written as decimal text, while a null userId or courseId is
		// written as the text null.
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getAttendanceRecord"
				+ "&userId=" + userId + "&courseId=" + courseId + "&offset=" + offset + "&pageSize=" + pageSize);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<Attendance>(Attendance.class);
	}
}
