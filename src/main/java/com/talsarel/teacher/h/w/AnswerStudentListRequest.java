/*
 * Sends a question's code, title and flag with paging values to fetch one page of students who
 * answered it, as a list of AnswerStudent. The constructor only stores the values and fixes the
 * URI; getPostParams turns them into name-value pairs when the framework asks for the body.
 */
package com.talsarel.teacher.h.w;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.AnswerStudent;
import com.talsarel.teacher.http.response.ListResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取回答了主观题的学生, one page
 */
public class AnswerStudentListRequest extends BaseHttpRequest {

	private String userId;
	private String tqCode;
	private String tqTitle;
	private String questionFlag;
	private int pageIndex;
	private int pageSize;

	public AnswerStudentListRequest(String userId, String tqCode, String tqTitle, String questionFlag, int pageIndex, int pageSize) {
		this.userId = userId;
		this.tqCode = tqCode;
		this.tqTitle = tqTitle;
		this.questionFlag = questionFlag;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		// Method 2 is the one every request here that overrides getPostParams uses, so the
		// parameters travel in that list instead of the URI.
		setMethod(2);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getAnswerStudents");
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> postList = new ArrayList<NameValuePair>();
		postList.add(new BasicNameValuePair("userId", userId));
		postList.add(new BasicNameValuePair("tqCode", tqCode));
		postList.add(new BasicNameValuePair("tqTitle", tqTitle));
		postList.add(new BasicNameValuePair("questionFlag", questionFlag));
		// The int paging values become decimal strings, e.g. pageIndex 3 with pageSize 20 is sent
		// as "3" and "20".
		postList.add(new BasicNameValuePair("pageIndex", String.valueOf(pageIndex)));
		postList.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
		return postList;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<AnswerStudent>(AnswerStudent.class);
	}
}
