/*
 * Requests one page of comments from getEvaluateComments for a course, a teacher and an evaluation
 * template, and reads them as EvaluateComment rows.
 */
package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.EvaluateComment;
import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取评价的评语, one page
 */
public class EvaluateCommentsRequest extends BaseHttpRequest {

	/**
	 * offset and pageSize are ints that string concatenation turns into decimal text; offset 0 and
	 * pageSize 15, for example, append &offset=0&pageSize=15.
	 */
	public EvaluateCommentsRequest(String userId, String courseUuid, String teacherId, String templateId, int offset, int pageSize) {
		setMethod(1);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getEvaluateComments"
				+ "&userId=" + userId + "&courseUuid=" + courseUuid + "&teacherId=" + teacherId + "&templateId=" + templateId + "&offset=" + offset + "&pageSize=" + pageSize);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<EvaluateComment>(EvaluateComment.class);
	}
}
