/*
 * Requests one page of a user's evaluation records for a course from getEvaluateRecord, and reads
 * them as EvaluateRecord rows.
 */
package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.EvaluateRecord;
import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取评价记录, one page
 */
public class EvaluateRecordRequest extends BaseHttpRequest {

	/**
	 * Unlike the comment and detail requests, this one takes courseId rather than courseUuid and
	 * sends no teacher or template. offset and pageSize become decimal text.
	 */
	public EvaluateRecordRequest(String userId, String courseId, int offset, int pageSize) {
		setMethod(1);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getEvaluateRecord"
				+ "&userId=" + userId + "&courseId=" + courseId + "&offset=" + offset + "&pageSize=" + pageSize);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<EvaluateRecord>(EvaluateRecord.class);
	}
}
