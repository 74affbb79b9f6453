/*
 * Checks a planned open course for room and time conflicts before it is created. The constructor
 * keeps the seven values, and getPostParams sends them as form pairs. A StatusResponse reads the
 * reply, and its status carries the result of the check.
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
 * 创建公开课前核验教室与时间是否冲突 (status "0": no conflict)
 */
public class CheckCourseRequest extends BaseHttpRequest {

	private String openCourseId;
	private String userUuid;
	/**
	 * classroomIds is a single String, so a caller with several rooms must join them into one
	 * value before passing it in.
	 */
	private String classroomIds;
	private String weekLoop;
	private String courseBeginDate;
	private String courseEndDate;
	private String teachTime;

	public CheckCourseRequest(String openCourseId, String userUuid, String classroomIds, String weekLoop, String courseBeginDate, String courseEndDate, String teachTime) {
		this.openCourseId = openCourseId;
		this.userUuid = userUuid;
		this.classroomIds = classroomIds;
		this.weekLoop = weekLoop;
		this.courseBeginDate = courseBeginDate;
		this.courseEndDate = courseEndDate;
		this.teachTime = teachTime;
		setMethod(2);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=checkCourse");
	}

	@Override
	public List<NameValuePair> getPostParams() {
		// The pairs are built fresh on each call in the constructor's order. The dates, weekLoop
		// and teachTime are passed through as text, so their format is set by the caller.
		List<NameValuePair> postList = new ArrayList<NameValuePair>();
		postList.add(new BasicNameValuePair("openCourseId", openCourseId));
		postList.add(new BasicNameValuePair("userUuid", userUuid));
		postList.add(new BasicNameValuePair("classroomIds", classroomIds));
		postList.add(new BasicNameValuePair("weekLoop", weekLoop));
		postList.add(new BasicNameValuePair("courseBeginDate", courseBeginDate));
		postList.add(new BasicNameValuePair("courseEndDate", courseEndDate));
		postList.add(new BasicNameValuePair("teachTime", teachTime));
		return postList;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new StatusResponse();
	}
}
