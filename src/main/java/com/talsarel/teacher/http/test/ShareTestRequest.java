/*
 * Shares a test. The constructor stores teacherId, state, kmId, courseId, sharedIds, sharedNames
 * and examId, and sets method 2 with the shareTest URL. getPostParams later sends each as a form
 * pair of the same name, and the reply is a StatusResponse.
 */
package com.talsarel.teacher.http.test;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.http.response.StatusResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 分享测验
 */
public class ShareTestRequest extends BaseHttpRequest {

	private String teacherId;
	private String state;
	private String kmId;
	private String courseId;
	private String sharedIds;
	private String sharedNames;
	private String examId;

	public ShareTestRequest(String teacherId, String state, String kmId, String courseId, String sharedIds, String sharedNames, String examId) {
		this.teacherId = teacherId;
		this.state = state;
		this.kmId = kmId;
		this.courseId = courseId;
		this.sharedIds = sharedIds;
		this.sharedNames = sharedNames;
		this.examId = examId;
		setMethod(2);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=shareTest");
	}

	@Override
	public List<NameValuePair> getPostParams() {
		// sharedIds and sharedNames are each one string, so any joining of several values happens
		// in the caller and is sent unchanged. The pairs follow constructor order.
		List<NameValuePair> postList = new ArrayList<NameValuePair>();
		postList.add(new BasicNameValuePair("teacherId", teacherId));
		postList.add(new BasicNameValuePair("state", state));
		postList.add(new BasicNameValuePair("kmId", kmId));
		postList.add(new BasicNameValuePair("courseId", courseId));
		postList.add(new BasicNameValuePair("sharedIds", sharedIds));
		postList.add(new BasicNameValuePair("sharedNames", sharedNames));
		postList.add(new BasicNameValuePair("examId", examId));
		return postList;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new StatusResponse();
	}
}
