/*
 * Carries the eleven course fields given to the constructor to the createCourse web method as form
 * pairs, and reads the reply with a StatusResponse. The constructor stores the fields and sets the
 * target, so an instance is ready to send as soon as it is built. The fields are never changed
 * after construction.
 */
package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.http.response.StatusResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 创建公开课 (status "0": created)
 */
public class CreateCourseRequest extends BaseHttpRequest {

	/**
	 * Every field is a String, including listenCount and the dates, so the caller must format any
	 * numbers or dates before construction.
	 */
	private String openCourseId;
	private String userUuid;
	private String courseName;
	private String classroomIds;
	private String place;
	private String listenCount;
	private String weekLoop;
	private String courseBeginDate;
	private String courseEndDate;
	private String teachTime;
	private String content;

	public CreateCourseRequest(String openCourseId, String userUuid, String courseName, String classroomIds, String place, String listenCount, String weekLoop, String courseBeginDate, String courseEndDate, String teachTime, String content) {
		this.openCourseId = openCourseId;
		this.userUuid = userUuid;
		this.courseName = courseName;
		this.classroomIds = classroomIds;
		this.place = place;
		this.listenCount = listenCount;
		this.weekLoop = weekLoop;
		this.courseBeginDate = courseBeginDate;
		this.courseEndDate = courseEndDate;
		this.teachTime = teachTime;
		this.content = content;
		// The URL below names only the web method; the course fields go to the server through
		// getPostParams, not through the query string.
		setMethod(2);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=createCourse");
	}

	@Override
	public List<NameValuePair> getPostParams() {
		// Each call builds a new list from the stored fields. The list keeps the order the pairs
		// are added in, which matches the constructor's parameter order.
		List<NameValuePair> postList = new ArrayList<NameValuePair>();
		postList.add(new BasicNameValuePair("openCourseId", openCourseId));
		postList.add(new BasicNameValuePair("userUuid", userUuid));
		postList.add(new BasicNameValuePair("courseName", courseName));
		postList.add(new BasicNameValuePair("classroomIds", classroomIds));
		postList.add(new BasicNameValuePair("place", place));
		postList.add(new BasicNameValuePair("listenCount", listenCount));
		postList.add(new BasicNameValuePair("weekLoop", weekLoop));
		postList.add(new BasicNameValuePair("courseBeginDate", courseBeginDate));
		postList.add(new BasicNameValuePair("courseEndDate", courseEndDate));
		postList.add(new BasicNameValuePair("teachTime", teachTime));
		postList.add(new BasicNameValuePair("content", content));
		return postList;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new StatusResponse();
	}
}
