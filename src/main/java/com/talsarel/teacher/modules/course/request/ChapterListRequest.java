/*
 * Fetches the chapters of a course as a list of ChapterData, keyed by xqCode, courseId and xkhId
 * in the URL query.
 */
package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.ChapterData;
import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取课程的章节列表
 */
public class ChapterListRequest extends BaseHttpRequest {

	public ChapterListRequest(String xqCode, String courseId, String xkhId) {
		setMethod(1);
		// The three values are appended in the order xqCode, courseId, xkhId, exactly as given and
		// without checks.
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getChapterList"
				+ "&xqCode=" + xqCode + "&courseId=" + courseId + "&xkhId=" + xkhId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<ChapterData>(ChapterData.class);
	}
}
