/*
 * Requests the students of one grouping, named by groupId within a course, from getGroupStudents.
 * They are read as GroupStudentData rows, the type CreateGroupRequest also expects back.
 */
package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.GroupStudentData;
import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取一次分组的学生
 */
public class GroupStudentsRequest extends BaseHttpRequest {

	public GroupStudentsRequest(String userId, String courseId, String groupId) {
		setMethod(1);
		// groupId selects one grouping, and userId and courseId are sent with it on every call.
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getGroupStudents"
				+ "&userId=" + userId + "&courseId=" + courseId + "&groupId=" + groupId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<GroupStudentData>(GroupStudentData.class);
	}
}
