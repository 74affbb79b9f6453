/*
 * Request that submits a choice-question answer: the id, realName, questionCode and answer strings
 * given to the constructor are posted as form pairs to ProtocolDef.URL_SUBMIT_CHOICE, and the
 * reply is read as a BaseResponse.
 */
package com.talsarel.teacher.protocol.questiontest;

import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 提交选择题答案
 */
public class SubmitChoiceRequest extends BaseHttpRequest {

	private String id;
	private String realName;
	private String questionCode;
	/**
	 * The answer is sent as a single string; any encoding of several chosen options into it is up
	 * to the caller.
	 */
	private String answer;

	public SubmitChoiceRequest(String id, String realName, String questionCode, String answer) {
		this.id = id;
		this.realName = realName;
		this.questionCode = questionCode;
		this.answer = answer;
		setMethod(2);
		setAbsoluteURI(ProtocolDef.URL_SUBMIT_CHOICE);
	}

	@Override
	public List<NameValuePair> getPostParams() {
		// A fresh list per call keeps each call independent of earlier ones.
		List<NameValuePair> postList = new ArrayList<NameValuePair>();
		postList.add(new BasicNameValuePair("id", id));
		postList.add(new BasicNameValuePair("realName", realName));
		postList.add(new BasicNameValuePair("questionCode", questionCode));
		postList.add(new BasicNameValuePair("answer", answer));
		return postList;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new BaseResponse();
	}
}
