/*
 * Fetches the scores of a network course, sending userId and bjdm in the URL query and reading the
 * reply as one NetCourseScore; bjdm is the same key that CourseVideoListRequest sends.
 */
package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.NetCourseScore;
import com.talsarel.teacher.http.response.SocketInfoResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取网络课程的成绩
 */
public class CourseScoreRequest extends BaseHttpRequest {

	public CourseScoreRequest(String userId, String bjdm) {
		setMethod(1);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getNetCourseScore"
				+ "&userId=" + userId + "&bjdm=" + bjdm);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new SocketInfoResponse(NetCourseScore.class);
	}
}
