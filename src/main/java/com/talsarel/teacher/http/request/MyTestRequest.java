/*
 * Fetches one page of the user's tests. User id, page offset and page size go into the query
 * string, and each item of the reply's result array becomes a MyTest.Exam in a ListResponse.
 */
package com.talsarel.teacher.http.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.MyTest;
import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取我的试卷, one page
 */
public class MyTestRequest extends BaseHttpRequest {

	public MyTestRequest(String userId, int pageOffset, int pageSize) {
		setMethod(1);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getMyTests"
				+ "&userId=" + userId + "&pageOffset=" + pageOffset + "&pageSize=" + pageSize);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<MyTest.Exam>(MyTest.Exam.class);
	}
}
