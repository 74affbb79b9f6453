/*
 * Sends id and courseNoteCommentId as name/value pairs, with method code 2, to
 * ProtocolDef.URL_DEL_COURSE_NOTE_COMMENT. The reply is read into a plain BaseResponse.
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

public class DelCourseNoteCommentRequest extends BaseHttpRequest {

	private String id;
	private String courseNoteCommentId;

	public DelCourseNoteCommentRequest(String id,
			String courseNoteCommentId) {
		super();
		this.id = id;
		this.courseNoteCommentId = courseNoteCommentId;
		// Method code 2 goes with getPostParams, and the URI carries no query string here.
		setMethod(2);
		setAbsoluteURI(ProtocolDef.URL_DEL_COURSE_NOTE_COMMENT);
	}

	@Override
	public BaseHttpResponse createResponse() {
		BaseHttpResponse ret = new BaseResponse();

		return ret;
	}
	
	/**
	 * Both values are fixed at construction; a null one is sent as a pair with a null value.
	 */
	public List<NameValuePair> getPostParams() {  
        List<NameValuePair> params = new ArrayList<NameValuePair>();  
        params.add(new BasicNameValuePair("id", this.id));  
        params.add(new BasicNameValuePair("courseNoteCommentId",  this.courseNoteCommentId));  
        return params;  
    }

}
