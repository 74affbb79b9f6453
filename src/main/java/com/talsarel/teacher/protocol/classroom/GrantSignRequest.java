/*
 * Sends a grant-sign request that names a sign assistant for one course schedule. The three values
 * are kept in fields and sent as form parameters, and the reply is read as a plain BaseResponse
 * with no entity.
 */
package com.talsarel.teacher.protocol.classroom;

import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class GrantSignRequest extends BaseHttpRequest {

	private String id;
	private String courseSchedId;
	private String signAssistantId;

	public GrantSignRequest(String id, String courseSchedId, String signAssistantId) {
		this.id = id;
		this.courseSchedId = courseSchedId;
		this.signAssistantId = signAssistantId;

		// The query-string requests use method code 1, but this one sets 2 and carries its values
		// through getPostParams.
		setMethod(2);
		setAbsoluteURI(ProtocolDef.URL_GRANT_SIGN);
	}

	@Override
	public List<NameValuePair> getPostParams() {
		// A new list is built on every call, holding the values stored by the constructor.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id", id));
		params.add(new BasicNameValuePair("courseSchedId", courseSchedId));
		params.add(new BasicNameValuePair("signAssistantId", signAssistantId));
		return params;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new BaseResponse();
	}

}
