/*
 * Requests one page of homework or previews from getHomeworkList, chosen by type and filtered by
 * status, and reads them as YuXi rows.
 */
package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.YuXi;
import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取作业或预习 (type), one page
 */
public class HomeWorkRequest extends BaseHttpRequest {

	/**
	 * pageIndex and pageSize are ints written as decimal text; pageIndex 1 and pageSize 10, for
	 * example, give &pageIndex=1&pageSize=10. type and status are passed unchanged.
	 */
	public HomeWorkRequest(String userId, String type, String courseId, String status, int pageIndex, int pageSize) {
		setMethod(1);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getHomeworkList"
				+ "&userId=" + userId + "&type=" + type + "&courseId=" + courseId + "&status=" + status + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<YuXi>(YuXi.class);
	}
}
