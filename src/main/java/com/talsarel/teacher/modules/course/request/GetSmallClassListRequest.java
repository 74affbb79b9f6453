/*
 * Requests the micro-lessons of one course section from getSmallClassList, with no paging, and
 * reads them as SmallClassData rows.
 */
package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.SmallClassData;
import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取章节的微课
 */
public class GetSmallClassListRequest extends BaseHttpRequest {

	public GetSmallClassListRequest(String userId, String courseId, String sectionId) {
		setMethod(1);
		// The three ids are appended as given; a null sectionId, for example, becomes
		// &sectionId=null.
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getSmallClassList"
				+ "&userId=" + userId + "&courseId=" + courseId + "&sectionId=" + sectionId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<SmallClassData>(SmallClassData.class);
	}
}
