/*
 * Request for one page of a course's bank questions, shaped like BankQuestionRequest plus a
 * courseId: six values are posted to the getCourseBankQuestions endpoint and the reply is parsed
 * as a ListResponse of MyTest.QuestionList.
 */
package com.talsarel.teacher.protocol.question;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.MyTest;
import com.talsarel.teacher.http.response.ListResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取课程题库的试题, one page, filtered by type and name (courseId "0": all courses)
 */
public class QuestionListRequest2 extends BaseHttpRequest {

	/**
	 * userId is posted as is; a null id still yields a pair with a null value.
	 */
	private String userId;
	private int pageOffset;
	private int pageSize;
	private int questionType;
	/**
	 * Kept as a string and sent verbatim; this class treats no value, including "0", specially.
	 */
	private String courseId;
	private String testName;

	public QuestionListRequest2(String userId, int pageOffset, int pageSize, int questionType, String courseId, String testName) {
		this.userId = userId;
		this.pageOffset = pageOffset;
		this.pageSize = pageSize;
		this.questionType = questionType;
		this.courseId = courseId;
		this.testName = testName;
		setMethod(2);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getCourseBankQuestions");
	}

	@Override
	public List<NameValuePair> getPostParams() {
		// The order of pairs follows the constructor's argument order, with the ints turned into
		// decimal text; for example questionType 3 is posted as "3".
		List<NameValuePair> postList = new ArrayList<NameValuePair>();
		postList.add(new BasicNameValuePair("userId", userId));
		postList.add(new BasicNameValuePair("pageOffset", String.valueOf(pageOffset)));
		postList.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
		postList.add(new BasicNameValuePair("questionType", String.valueOf(questionType)));
		postList.add(new BasicNameValuePair("courseId", courseId));
		postList.add(new BasicNameValuePair("testName", testName));
		return postList;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<MyTest.QuestionList>(MyTest.QuestionList.class);
	}
}
