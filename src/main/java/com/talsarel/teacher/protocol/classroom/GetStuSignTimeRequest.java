/*
 * Requests a student's sign-in times for one date string and reads the reply as a list of SignTime
 * entries.
 */
package com.talsarel.teacher.protocol.classroom;

import com.talsarel.teacher.entitys.gaojiao.SignTime;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class GetStuSignTimeRequest extends BaseHttpRequest {

	public GetStuSignTimeRequest(String ID, String dateStr) {
		setMethod(1);
		// dateStr is appended unchanged, so its format is whatever the caller passes.
		setAbsoluteURI(ProtocolDef.URL_GET_STU_SIGN_TIME + ("?id=" + ID) + ("&dateStr=" + dateStr));
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new BaseListResponse<SignTime>(SignTime.class);
	}

}
