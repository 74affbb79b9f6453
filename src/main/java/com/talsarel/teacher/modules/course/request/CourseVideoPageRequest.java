/*
 * Fetches one page of a teacher's course videos as a list of CourseVideo.
 */
package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.gaojiao.CourseVideo;
import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取课程视频, one page
 */
public class CourseVideoPageRequest extends BaseHttpRequest {

	public CourseVideoPageRequest(String teacherId, String courseId, int offset, int pageSize) {
		setMethod(1);
		// Paging is by offset and pageSize, as in AttendanceRecordRequest; both ints are written
		// as decimal text, so offset 20 and pageSize 10 give &offset=20&pageSize=10.
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getCourseVideoPage"
				+ "&teacherId=" + teacherId + "&courseId=" + courseId + "&offset=" + offset + "&pageSize=" + pageSize);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<CourseVideo>(CourseVideo.class);
	}
}
