/*
 * Fetches one page of a section's homework: user, course, section and page index all go in the
 * query string under method code 1, and the reply is parsed as a list of YuXi.
 */
package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.YuXi;
import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取章节作业, one page (reply key total)
 */
public class SectionHomeworkRequest extends BaseHttpRequest {

	public SectionHomeworkRequest(String userId, String courseId, String sectionId, int pageIndex) {
		setMethod(1);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getSectionHomework"
				+ "&userId=" + userId + "&courseId=" + courseId + "&sectionId=" + sectionId + "&pageIndex=" + pageIndex);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<YuXi>(YuXi.class);
	}
}
