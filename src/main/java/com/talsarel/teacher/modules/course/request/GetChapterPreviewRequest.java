/*
 * Requests one page of previews for a course section from getChapterPreview, and reads them as
 * YuXi rows, the same row type HomeWorkRequest uses.
 */
package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.YuXi;
import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取章节预习, one page
 */
public class GetChapterPreviewRequest extends BaseHttpRequest {

	/**
	 * Paging uses a single int page number instead of an offset and a size; page 2, for example,
	 * is sent as &page=2.
	 */
	public GetChapterPreviewRequest(String userId, String courseId, String sectionId, int page) {
		setMethod(1);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getChapterPreview"
				+ "&userId=" + userId + "&courseId=" + courseId + "&sectionId=" + sectionId + "&page=" + page);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<YuXi>(YuXi.class);
	}
}
