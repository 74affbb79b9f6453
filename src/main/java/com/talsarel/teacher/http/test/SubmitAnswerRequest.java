/*
 * Marks a subjective answer as read. The constructor keeps the teacher id and answer id, and
 * getPostParams posts them to the readAnswer method with method 2.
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
 * 主观题答案标为已阅
 */
public class SubmitAnswerRequest extends BaseHttpRequest {

	private String teacherId;
	private String answerId;

	public SubmitAnswerRequest(String teacherId, String answerId) {
		this.teacherId = teacherId;
		this.answerId = answerId;
		setMethod(2);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=readAnswer");
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> postList = new ArrayList<NameValuePair>();
		postList.add(new BasicNameValuePair("teacherId", teacherId));
		postList.add(new BasicNameValuePair("answerId", answerId));
		return postList;
	}

	@Override
	public BaseHttpResponse createResponse() {
		// Only status fields come back. Callers read code, which falls back to the envelope's
		// status when the reply has no code key.
		return new StatusResponse();
	}
}
