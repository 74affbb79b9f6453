/*
 * Searches the school question bank for one page of questions matching a subject code and
 * keywords. Values are stored by the constructor and sent through getPostParams, and the reply is
 * read as a list of SchoolQuestion.
 */
package com.talsarel.teacher.h.w;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.SchoolQuestion;
import com.talsarel.teacher.http.response.ListResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取校本题库的提问, filtered by subject code and keywords
 */
public class SchoolQuestionsRequest extends BaseHttpRequest {

	private String userUuid;
	private int pageOffset;
	private int pageSize;
	private String subjectCode;
	private String keywords;

	/**
	 * Unlike the requests keyed by userId, this one takes the user's uuid and sends it under the
	 * name userUuid.
	 */
	public SchoolQuestionsRequest(String userUuid, int pageOffset, int pageSize, String subjectCode, String keywords) {
		this.userUuid = userUuid;
		this.pageOffset = pageOffset;
		this.pageSize = pageSize;
		this.subjectCode = subjectCode;
		this.keywords = keywords;
		setMethod(2);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getSchoolQuestions");
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> postList = new ArrayList<NameValuePair>();
		postList.add(new BasicNameValuePair("userUuid", userUuid));
		postList.add(new BasicNameValuePair("pageOffset", String.valueOf(pageOffset)));
		postList.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
		// Subject code and keywords go in unchanged; keywords is not split or trimmed here, so the
		// server sees the text exactly as passed.
		postList.add(new BasicNameValuePair("subjectCode", subjectCode));
		postList.add(new BasicNameValuePair("keywords", keywords));
		return postList;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<SchoolQuestion>(SchoolQuestion.class);
	}
}
