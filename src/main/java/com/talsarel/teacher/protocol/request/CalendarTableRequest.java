/*
 * Request for a group's schedule entries: user, course and group ids are concatenated into the
 * getCalendarTable query string and the reply is parsed as a ListResponse of CalendarTableData.
 */
package com.talsarel.teacher.protocol.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.CalendarTableData;
import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取分组的日程表
 */
public class CalendarTableRequest extends BaseHttpRequest {

	public CalendarTableRequest(String userId, String courseId, String groupId) {
		setMethod(1);
		// A null id appears as the text "null" in the query.
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getCalendarTable"
				+ "&userId=" + userId + "&courseId=" + courseId + "&groupId=" + groupId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<CalendarTableData>(CalendarTableData.class);
	}
}
