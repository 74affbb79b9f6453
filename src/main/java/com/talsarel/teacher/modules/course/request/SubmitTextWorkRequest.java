/*
 * Assigns a text homework to a course: the constructor stores the five values and chooses method
 * code 2 with a bare URL, and getPostParams hands them over as form pairs in constructor order;
 * the reply is read only as a status.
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
 * 布置文字作业
 */
public class SubmitTextWorkRequest extends BaseHttpRequest {

	private String userId;
	private String courseId;
	private String content;
	private String workName;
	/**
	 * The deadline stays a string and is sent as given; nothing here parses or checks its format.
	 */
	private String deadline;

	public SubmitTextWorkRequest(String userId, String courseId, String content, String workName, String deadline) {
		this.userId = userId;
		this.courseId = courseId;
		this.content = content;
		this.workName = workName;
		this.deadline = deadline;
		setMethod(2);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=submitTextWork");
	}

	@Override
	public List<NameValuePair> getPostParams() {
		// A fresh list is built on each call, holding all five pairs whatever their values.
		List<NameValuePair> postList = new ArrayList<NameValuePair>();
		postList.add(new BasicNameValuePair("userId", userId));
		postList.add(new BasicNameValuePair("courseId", courseId));
		postList.add(new BasicNameValuePair("content", content));
		postList.add(new BasicNameValuePair("workName", workName));
		postList.add(new BasicNameValuePair("deadline", deadline));
		return postList;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new StatusResponse();
	}
}
