/*
 * Sends id and courseNoteId as name/value pairs to ProtocolDef.URL_ADD_NOTE_PRAISE with method
 * code 2. The reply is read into a plain BaseResponse with no entity type.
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

public class AddNotePraiseRequest extends BaseHttpRequest {

	private String id;
	private String courseNoteId;

	public AddNotePraiseRequest(String id, String courseNoteId) {
		super();
		this.id = id;
		this.courseNoteId = courseNoteId;
		setMethod(2);
		setAbsoluteURI(ProtocolDef.URL_ADD_NOTE_PRAISE);
	}

	@Override
	public BaseHttpResponse createResponse() {
		BaseHttpResponse ret = new BaseResponse();

		return ret;
	}

	/**
	 * Built fresh on each call from the values fixed in the constructor, in the order id,
	 * courseNoteId.
	 */
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id", this.id));
		params.add(new BasicNameValuePair("courseNoteId", this.courseNoteId));
		return params;
	}

}
