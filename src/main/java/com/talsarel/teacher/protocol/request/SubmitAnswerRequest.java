/*
 * Request with two forms chosen by constructor: the four-argument one posts a user's answer with
 * attachment ids to submitAnswer, the two-argument one posts a score for a question record to
 * submitAnswerScore. Both fill one postList at construction, which getPostParams returns as is,
 * and both read the reply as a StatusResponse.
 */
package com.talsarel.teacher.protocol.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.http.response.StatusResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 提交提问的回答: a user's answer to a question record with the ids of the attached pictures, or
 * the teacher's score for the answer of a subjective question record.
 */
public class SubmitAnswerRequest extends BaseHttpRequest {

	/**
	 * Shared path prefix; each constructor appends its own method name.
	 */
	private static final String URL = "webservices/app_qxkt.shtml?method=";

	/**
	 * Filled once by whichever constructor ran and never cleared, so getPostParams returns the
	 * same list instance on every call.
	 */
	private final List<NameValuePair> postList = new ArrayList<NameValuePair>();

	public SubmitAnswerRequest(String userId, String questionRecordId, String answer, String attachmentIds) {
		postList.add(new BasicNameValuePair("userId", userId));
		postList.add(new BasicNameValuePair("questionRecordId", questionRecordId));
		postList.add(new BasicNameValuePair("answer", answer));
		postList.add(new BasicNameValuePair("attachmentIds", attachmentIds));
		setMethod(2);
		setAbsoluteURI(SchoolApplication.VE_URL + URL + "submitAnswer");
	}

	public SubmitAnswerRequest(String questionRecordId, String score) {
		postList.add(new BasicNameValuePair("questionRecordId", questionRecordId));
		postList.add(new BasicNameValuePair("score", score));
		setMethod(2);
		setAbsoluteURI(SchoolApplication.VE_URL + URL + "submitAnswerScore");
	}

	@Override
	public List<NameValuePair> getPostParams() {
		return postList;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new StatusResponse();
	}
}
