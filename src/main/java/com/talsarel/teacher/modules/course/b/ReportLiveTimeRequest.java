/*
 * Describes one report of time spent watching a live session. The constructor stores the user,
 * timetable entry, type, duration, live name and course, and sets the method code and the endpoint
 * under SchoolApplication.VE_URL. getPostParams turns these into six name-value fields, and the
 * reply is parsed as a StatusResponse.
 */
package com.talsarel.teacher.modules.course.b;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.http.response.StatusResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 上报直播观看时长
 */
public class ReportLiveTimeRequest extends BaseHttpRequest {

	private String userUuid;
	private String timetableId;
	private String type;
	private int duration;
	private String liveName;
	private String courseId;

	public ReportLiveTimeRequest(String userUuid, String timetableId, String type, int duration, String liveName, String courseId) {
		this.userUuid = userUuid;
		this.timetableId = timetableId;
		this.type = type;
		this.duration = duration;
		this.liveName = liveName;
		this.courseId = courseId;
		setMethod(2);
		// The URL names only the reportLiveTime method; every other value travels in the pairs
		// returned by getPostParams.
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=reportLiveTime");
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> postList = new ArrayList<NameValuePair>();
		postList.add(new BasicNameValuePair("userUuid", userUuid));
		postList.add(new BasicNameValuePair("timetableId", timetableId));
		postList.add(new BasicNameValuePair("type", type));
		// The duration is sent as decimal text, so 125 becomes "125"; no unit is attached here.
		postList.add(new BasicNameValuePair("duration", String.valueOf(duration)));
		postList.add(new BasicNameValuePair("liveName", liveName));
		postList.add(new BasicNameValuePair("courseId", courseId));
		return postList;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new StatusResponse();
	}
}
