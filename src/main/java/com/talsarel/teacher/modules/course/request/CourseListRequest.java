/*
 * Fetches one of three course lists from the same web service. The constructor chosen decides both
 * the method named in the URL and the item class that createResponse hands to ListResponse.
 */
package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.Course;
import com.talsarel.teacher.entitys.LoveCourseZuzhiInfo;
import com.talsarel.teacher.entitys.SocketInfo;
import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取课程列表: the courses of one organisation (爱课程), the good courses (优质课), or a teacher's
 * courses of one school year (read: the term).
 */
public class CourseListRequest extends BaseHttpRequest {

	private static final String URL = "webservices/app_qxkt.shtml?method=";

	/**
	 * Set by each constructor and read by createResponse: getLoveCourses maps to
	 * LoveCourseZuzhiInfo, getGoodCourses to SocketInfo and getTeacherCourses to Course.
	 */
	private final Class<?> clazz;

	public CourseListRequest(String code) {
		clazz = LoveCourseZuzhiInfo.class;
		setMethod(1);
		setAbsoluteURI(SchoolApplication.VE_URL + URL + "getLoveCourses" + "&code=" + code);
	}

	public CourseListRequest() {
		clazz = SocketInfo.class;
		setMethod(1);
		setAbsoluteURI(SchoolApplication.VE_URL + URL + "getGoodCourses");
	}

	public CourseListRequest(String teacherId, String read, String classYear) {
		clazz = Course.class;
		setMethod(1);
		setAbsoluteURI(SchoolApplication.VE_URL + URL + "getTeacherCourses" + "&teacherId=" + teacherId + "&read="
				+ read + "&classYear=" + classYear);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public BaseHttpResponse createResponse() {
		// A raw ListResponse is used because clazz is known only at run time, so the compiler does
		// not check the list's element type.
		return new ListResponse(clazz);
	}
}
