/*
 * Fetches one page of the user's own questions, as a list of MyQuestion, with user id and paging
 * in the query.
 */
package com.talsarel.teacher.h.w;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.MyQuestion;
import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取我的提问, one page
 */
public class MyQuestionsRequest extends BaseHttpRequest {

	/**
	 * Offset comes before size here, the reverse of ArticleListRequest; both are ints, so swapping
	 * them still compiles.
	 */
	public MyQuestionsRequest(String userId, int pageOffset, int pageSize) {
		setMethod(1);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getMyQuestions"
				+ "&userId=" + userId + "&pageOffset=" + pageOffset + "&pageSize=" + pageSize);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<MyQuestion>(MyQuestion.class);
	}
}
