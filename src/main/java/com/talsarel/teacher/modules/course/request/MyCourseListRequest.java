/*
 * Requests one page of a user's courses from getMyCourses. The reply's row class is chosen from
 * the same type string that is sent in the query.
 */
package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.Course;
import com.talsarel.teacher.entitys.gaojiao.CreateCourseInfoBean;
import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取我的课程, one page (type 1 所教课程, 2 助教课程: Course; 3 自建课程, created and joined: CreateCourseInfoBean)
 */
public class MyCourseListRequest extends BaseHttpRequest {

	/**
	 * Stored so that createResponse can pick the row class after construction.
	 */
	private final String type;

	public MyCourseListRequest(String userId, String type, int pageOffset, int pageSize) {
		this.type = type;
		setMethod(1);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getMyCourses"
				+ "&userId=" + userId + "&type=" + type + "&pageOffset=" + pageOffset + "&pageSize=" + pageSize);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public BaseHttpResponse createResponse() {
		// Only the exact string "3" selects CreateCourseInfoBean. "1", "2", any other value or
		// null fall through to Course, since "3".equals(null) is false.
		return new ListResponse("3".equals(type) ? CreateCourseInfoBean.class : Course.class);
	}
}
