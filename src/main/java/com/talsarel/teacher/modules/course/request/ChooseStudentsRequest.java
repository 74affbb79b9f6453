/*
 * Fetches the students who can be chosen for a group as a list of GroupAllStuData, with userId,
 * courseId and groupId in the URL query.
 */
package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.GroupAllStuData;
import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取分组可选的学生
 */
public class ChooseStudentsRequest extends BaseHttpRequest {

	public ChooseStudentsRequest(String userId, String courseId, String groupId) {
		setMethod(1);
		// A null groupId, like any null value here, is written into the URL as the text null.
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getGroupAllStudents"
				+ "&userId=" + userId + "&courseId=" + courseId + "&groupId=" + groupId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<GroupAllStuData>(GroupAllStuData.class);
	}
}
