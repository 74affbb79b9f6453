/*
 * Posts a teacher's request to open resources for one schedule, sending scheduleId and teaId as
 * form fields, and reads the reply as a single String entity.
 */
package com.talsarel.teacher.protocol.classroom;

import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class TeaOpenResRequest extends BaseHttpRequest {

	private String scheduleId;
	private String teaId;

	public TeaOpenResRequest(String scheduleId, String teaId) {
		this.scheduleId = scheduleId;
		this.teaId = teaId;

		setMethod(2);
		setAbsoluteURI(ProtocolDef.URL_TEA_OPEN_RES);
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// These field names are scheduleId and teaId, not the id and courseSchedId names used by
		// the other classroom requests.
		params.add(new BasicNameValuePair("scheduleId", scheduleId));
		params.add(new BasicNameValuePair("teaId", teaId));
		return params;
	}

	@Override
	public BaseHttpResponse createResponse() {
		// The reply entity is read as a plain String, not as a domain type.
		return new BaseEntityResponse<String>(String.class);
	}

}
