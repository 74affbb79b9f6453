/*
 * Sends id, courseId, courseSchedId and score in the query string of ProtocolDef.URL_ADD_EVALUATE
 * with method code 1. The reply is read into a BaseEntityResponse for Evaluate.
 */
package com.talsarel.teacher.protocol.classroom;

import com.talsarel.teacher.entitys.Evaluate;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class AddEvaluateRequest extends BaseHttpRequest {

	public AddEvaluateRequest(String id, String courseId,
			String courseSchedId, String score) {
		super();
		setMethod(1);
		// Values are appended exactly as given: ids 7, 3, 5 and score 4 produce
		// ?id=7&courseId=3&courseSchedId=5&score=4.
		setAbsoluteURI(ProtocolDef.URL_ADD_EVALUATE + "?id=" + id
				+ "&courseId=" + courseId + "&courseSchedId=" + courseSchedId
				+ "&score=" + score);
	}

	@Override
	public BaseHttpResponse createResponse() {
		BaseHttpResponse ret = new BaseEntityResponse<Evaluate>(Evaluate.class);

		return ret;
	}

}
