/*
 * Sends id, courseNoteId and content as name/value pairs from getPostParams, with method code 2,
 * to ProtocolDef.URL_ADD_COURSE_NOTE_COMMENT. The reply is read into a BaseEntityResponse for
 * LessonComment.
 */
package com.talsarel.teacher.protocol.classroom;

import com.talsarel.teacher.entitys.LessonComment;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class AddCourseNoteCommentRequest extends BaseHttpRequest {

	private String id;
	private String courseNoteId;
	private String content;

	public AddCourseNoteCommentRequest(String id,
			String courseNoteId, String content) {
		super();
		this.id = id;
		this.courseNoteId = courseNoteId;
		this.content = content;
		setMethod(2);
		setAbsoluteURI(ProtocolDef.URL_ADD_COURSE_NOTE_COMMENT);
	}

	@Override
	public BaseHttpResponse createResponse() {
		// The Class argument tells the generic response which entity type to build, since the type
		// parameter alone is erased at run time.
		BaseHttpResponse ret = new BaseEntityResponse<LessonComment>(
				LessonComment.class);

		return ret;
	}
	
	/**
	 * The pairs keep the order id, courseNoteId, content. A null field becomes a pair with a null
	 * value.
	 */
	public List<NameValuePair> getPostParams() {  
        List<NameValuePair> params = new ArrayList<NameValuePair>();  
        params.add(new BasicNameValuePair("id", this.id));  
        params.add(new BasicNameValuePair("courseNoteId",  
        		this.courseNoteId));  
        params.add(new BasicNameValuePair("content",  
        		this.content));  
        return params;  
    }

}
