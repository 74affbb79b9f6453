/*
 * Fetches the counts shown on a course detail page. The constructor stores eight identifying
 * values and getPostParams sends them as form pairs. The reply is read as one CourseDetailsNums,
 * the type that CourseDetailsNumsRequest also returns.
 */
package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.CourseDetailsNums;
import com.talsarel.teacher.http.response.SocketInfoResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取课程详情页的各项数量
 */
public class CourseDetailsRequest extends BaseHttpRequest {

	private String userId;
	private String classId;
	private String courseNum;
	private String courseId;
	private String teacherId;
	private String userUuid;
	private String beginTime;
	private String xqCode;

	/**
	 * Arguments are matched by position only, and each is sent under the field name of its slot,
	 * so callers must keep this order.
	 */
	public CourseDetailsRequest(String userId, String classId, String courseNum, String courseId, String teacherId, String userUuid, String beginTime, String xqCode) {
		this.userId = userId;
		this.classId = classId;
		this.courseNum = courseNum;
		this.courseId = courseId;
		this.teacherId = teacherId;
		this.userUuid = userUuid;
		this.beginTime = beginTime;
		this.xqCode = xqCode;
		setMethod(2);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getCourseDetailsNums");
	}

	@Override
	public List<NameValuePair> getPostParams() {
		// A new list is built on each call in the constructor's order, and beginTime and xqCode go
		// out as given, with no parsing.
		List<NameValuePair> postList = new ArrayList<NameValuePair>();
		postList.add(new BasicNameValuePair("userId", userId));
		postList.add(new BasicNameValuePair("classId", classId));
		postList.add(new BasicNameValuePair("courseNum", courseNum));
		postList.add(new BasicNameValuePair("courseId", courseId));
		postList.add(new BasicNameValuePair("teacherId", teacherId));
		postList.add(new BasicNameValuePair("userUuid", userUuid));
		postList.add(new BasicNameValuePair("beginTime", beginTime));
		postList.add(new BasicNameValuePair("xqCode", xqCode));
		return postList;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new SocketInfoResponse(CourseDetailsNums.class);
	}
}
