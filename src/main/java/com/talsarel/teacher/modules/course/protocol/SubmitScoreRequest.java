/*
 * Sends a score for one student in one scheduled class. The constructor stores the four values and
 * sets the target URL. getPostParams turns the values into name-value pairs, and createResponse
 * supplies a StatusResponse for the reply.
 */
package com.talsarel.teacher.modules.course.protocol;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.http.response.StatusResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 给随机选中的学生打分
 */
public class SubmitScoreRequest extends BaseHttpRequest {

	private String studentId;
	private String courseSchedId;
	private String score;
	private String teacherId;

	public SubmitScoreRequest(String studentId, String courseSchedId, String score, String teacherId) {
		this.studentId = studentId;
		this.courseSchedId = courseSchedId;
		this.score = score;
		this.teacherId = teacherId;
		setMethod(2);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=submitScore");
	}

	@Override
	public List<NameValuePair> getPostParams() {
		// A new list is built on each call, in the fixed order studentId, courseSchedId, score,
		// teacherId; the score stays a String, so its format is up to the caller.
		List<NameValuePair> postList = new ArrayList<NameValuePair>();
		postList.add(new BasicNameValuePair("studentId", studentId));
		postList.add(new BasicNameValuePair("courseSchedId", courseSchedId));
		postList.add(new BasicNameValuePair("score", score));
		postList.add(new BasicNameValuePair("teacherId", teacherId));
		return postList;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new StatusResponse();
	}
}
