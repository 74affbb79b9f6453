/*
 * Sends paging and ordering values in the query string of ProtocolDef.URL_GET_COURSE_NOTE with
 * method code 1. The reply is read into a BaseListResponse of LessonNote.
 */
package com.talsarel.teacher.protocol.classroom;

import com.talsarel.teacher.entitys.LessonNote;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class GetCourseNoteRequest extends BaseHttpRequest {

	public GetCourseNoteRequest(String id, String courseId,
			String courseSchedId, int pageOffset, int pageSize, String orderType) {
		super();
		setMethod(1);
		// Paging values print in decimal: pageOffset 0 and pageSize 20 add
		// &pageOffset=0&pageSize=20. orderType is appended as given.
		setAbsoluteURI(ProtocolDef.URL_GET_COURSE_NOTE + "?id=" + id
				+ "&courseId=" + courseId + "&courseSchedId=" + courseSchedId
				+ "&pageOffset=" + pageOffset + "&pageSize=" + pageSize
				+ "&orderType=" + orderType);
	}

	@Override
	public BaseHttpResponse createResponse() {
		BaseHttpResponse ret = new BaseListResponse<LessonNote>(
				LessonNote.class);

		return ret;
	}

}
