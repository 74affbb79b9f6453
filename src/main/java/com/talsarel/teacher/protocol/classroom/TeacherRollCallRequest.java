/*
 * Posts a teacher's roll-call decision for one student sign record and reads the reply as a plain
 * BaseResponse. The constructor sets the endpoint and stores the three values, and getPostParams
 * sends them as form fields.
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

public class TeacherRollCallRequest extends BaseHttpRequest {

	private String id;
	private String stuSignId;
	private String rollCallStatus;

	public TeacherRollCallRequest(String id, String stuSignId, String rollCallStatus) {
		this.id = id;
		this.stuSignId = stuSignId;
		// rollCallStatus is a string that is sent exactly as given; no allowed values are checked
		// here.
		this.rollCallStatus = rollCallStatus;

		setMethod(2);
		setAbsoluteURI(ProtocolDef.URL_TEACHER_ROLL_CALL);
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id", id));
		params.add(new BasicNameValuePair("stuSignId", stuSignId));
		params.add(new BasicNameValuePair("rollCallStatus", rollCallStatus));
		return params;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new BaseResponse();
	}

}
