/*
 * Requests the per-item scores of one evaluation from getEvaluateDetails and reads them as a list
 * of EvaluateDetails rows. The course is named by courseUuid, and the teacher and template by
 * their ids.
 */
package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.EvaluateDetails;
import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取评价的各项得分 (reply keys totalNum, totalScore)
 */
public class EvaluateDetailsRequest extends BaseHttpRequest {

	public EvaluateDetailsRequest(String userId, String courseUuid, String teacherId, String templateId) {
		setMethod(1);
		// These four ids, without paging, are the ones EvaluateCommentsRequest sends to fetch the
		// comments of the same evaluation.
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getEvaluateDetails"
				+ "&userId=" + userId + "&courseUuid=" + courseUuid + "&teacherId=" + teacherId + "&templateId=" + templateId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<EvaluateDetails>(EvaluateDetails.class);
	}
}
