/*
 * Request that submits a subjective-question answer: it posts the same four fields as
 * SubmitChoiceRequest plus picIds to ProtocolDef.URL_SUBMIT_SUBJECTIVE and reads the reply as a
 * BaseResponse.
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
 * 提交主观题答案 (pics: ids of uploaded pictures)
 */
public class SubmitSubjectiveRequest extends BaseHttpRequest {

	private String id;
	private String realName;
	private String questionCode;
	private String answer;
	/**
	 * A single string; if several picture ids are needed, the caller must join them, since this
	 * class neither splits nor validates it.
	 */
	private String picIds;

	public SubmitSubjectiveRequest(String id, String realName, String questionCode, String answer, String picIds) {
		this.id = id;
		this.realName = realName;
		this.questionCode = questionCode;
		this.answer = answer;
		this.picIds = picIds;
		setMethod(2);
		setAbsoluteURI(ProtocolDef.URL_SUBMIT_SUBJECTIVE);
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> postList = new ArrayList<NameValuePair>();
		postList.add(new BasicNameValuePair("id", id));
		postList.add(new BasicNameValuePair("realName", realName));
		postList.add(new BasicNameValuePair("questionCode", questionCode));
		postList.add(new BasicNameValuePair("answer", answer));
		// picIds is always added, even when null or empty, so the server sees the key in every
		// submission.
		postList.add(new BasicNameValuePair("picIds", picIds));
		return postList;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new BaseResponse();
	}
}
