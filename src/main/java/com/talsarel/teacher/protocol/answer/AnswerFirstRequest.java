/*
 * Asks the server for the outcome of one quick-response round, sending both ids in the query
 * string, and decodes the reply as a list of AnswerFirstData items.
 */
package com.talsarel.teacher.protocol.answer;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.AnswerFirstData;
import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取抢答结果
 */
public class AnswerFirstRequest extends BaseHttpRequest {

	public AnswerFirstRequest(String userId, String quickResponseId) {
		// Method code 1 with no getPostParams override: every argument rides in the URI.
		setMethod(1);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getQuickResponse"
				+ "&userId=" + userId + "&quickResponseId=" + quickResponseId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<AnswerFirstData>(AnswerFirstData.class);
	}
}
