/*
 * Fetches one page of works as a list of YuXi, with user, course, page index, page size and type
 * all in the query string.
 */
package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.YuXi;
import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取学生作品, one page
 */
public class WorksRequest extends BaseHttpRequest {

	public WorksRequest(String userId, String courseId, int pageIndex, int pageSize, String type) {
		setMethod(1);
		// The ints go as decimal text, so pageIndex 2 and pageSize 20 add
		// &pageIndex=2&pageSize=20.
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getWorks"
				+ "&userId=" + userId + "&courseId=" + courseId + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize + "&type=" + type);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<YuXi>(YuXi.class);
	}
}
