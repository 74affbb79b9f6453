/*
 * Fetches a course's usual scores: only the course id goes in the query string under method code
 * 1, and the reply is parsed by a socket-info response typed to StudyData rather than by a list
 * response.
 */
package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.StudyData;
import com.talsarel.teacher.http.response.SocketInfoResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取课程的平时成绩: the four weights and every student's scores
 */
public class StudyDataListRequest extends BaseHttpRequest {

	public StudyDataListRequest(String courseId) {
		setMethod(1);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getStudyDataList"
				+ "&courseId=" + courseId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new SocketInfoResponse<StudyData>(StudyData.class);
	}
}
