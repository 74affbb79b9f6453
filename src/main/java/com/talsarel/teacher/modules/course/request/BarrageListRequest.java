/*
 * Fetches a course's barrage messages as a list of BarrageData, with userId, courseId and count
 * carried in the URL query.
 */
package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.BarrageData;
import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取课程的弹幕, count at most
 */
public class BarrageListRequest extends BaseHttpRequest {

	public BarrageListRequest(String userId, String courseId, String count) {
		setMethod(1);
		// count is a String and is appended as given, so the caller must already have it in text
		// form.
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getBarrageList"
				+ "&userId=" + userId + "&courseId=" + courseId + "&count=" + count);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<BarrageData>(BarrageData.class);
	}
}
