/*
 * Queries the subjects under one major, given by kmId, and expects a list of SubjectDict.
 */
package com.talsarel.teacher.h.i;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.SubjectDict;
import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取专业下的课程(学科)
 */
public class GetSubjectRequest extends BaseHttpRequest {

	public GetSubjectRequest(String kmId) {
		setMethod(1);
		// kmId is the only parameter; it follows the method parameter after an '&'.
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getSubjects"
				+ "&kmId=" + kmId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<SubjectDict>(SubjectDict.class);
	}
}
