/*
 * Requests ProtocolDef.URL_GET_CLASSMATE_LIST with method code 1 and reads the reply into a
 * BaseListResponse of Classmate.
 */
package com.talsarel.teacher.protocol.classroom;

import com.talsarel.teacher.entitys.gaojiao.Classmate;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class GetClassmateListRequest extends BaseHttpRequest {

	public GetClassmateListRequest(String id, String courseId,
			String courseSchedId) {
		super();
		setMethod(1);
		// All three values go into the query string as given, for example
		// ?id=7&courseId=3&courseSchedId=5.
		setAbsoluteURI(ProtocolDef.URL_GET_CLASSMATE_LIST
				+ "?id=" + id + "&courseId=" + courseId + "&courseSchedId="
				+ courseSchedId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		BaseHttpResponse ret = new BaseListResponse<Classmate>(Classmate.class);

		return ret;
	}
}
