/*
 * Fetches one page of the user's classroom tests, read as a list of MyTest, with paging in the
 * query.
 */
package com.talsarel.teacher.http.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.MyTest;
import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取课堂测验, one page
 */
public class ClassRoomTestRequest extends BaseHttpRequest {

	public ClassRoomTestRequest(String userId, int pageOffset, int pageSize) {
		setMethod(1);
		// Offset then size, matching MyQuestionsRequest; both are printed as decimal ints.
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getClassRoomTests"
				+ "&userId=" + userId + "&pageOffset=" + pageOffset + "&pageSize=" + pageSize);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<MyTest>(MyTest.class);
	}
}
