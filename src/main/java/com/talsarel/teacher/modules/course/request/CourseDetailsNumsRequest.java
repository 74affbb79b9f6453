/*
 * Fetches per-section counts as one CourseDetailsNums, the same reply type that
 * CourseDetailsRequest uses.
 */
package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.CourseDetailsNums;
import com.talsarel.teacher.http.response.SocketInfoResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取章节的签到、作业等数量
 */
public class CourseDetailsNumsRequest extends BaseHttpRequest {

	public CourseDetailsNumsRequest(String teacherId, String portionId) {
		setMethod(1);
		// Only teacherId and portionId are sent, both in the URL query to getSectionNums.
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getSectionNums"
				+ "&teacherId=" + teacherId + "&portionId=" + portionId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new SocketInfoResponse(CourseDetailsNums.class);
	}
}
