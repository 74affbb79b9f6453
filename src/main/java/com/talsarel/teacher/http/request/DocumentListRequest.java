/*
 * Gets the courseware documents of an online meeting for a user, with both ids in the query, read
 * as a list of Document from the classroom module.
 */
package com.talsarel.teacher.http.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.modules.classroom.linofclass.bean.Document;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取在线课堂的课件
 */
public class DocumentListRequest extends BaseHttpRequest {

	public DocumentListRequest(String userId, String meetingId) {
		setMethod(1);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getDocuments"
				+ "&userId=" + userId + "&meetingId=" + meetingId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		// Document here is the bean under modules.classroom.linofclass.
		return new ListResponse<Document>(Document.class);
	}
}
