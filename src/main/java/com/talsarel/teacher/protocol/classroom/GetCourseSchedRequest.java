/*
 * Sends id and courseSchedId as name/value pairs, with method code 2, to
 * ProtocolDef.URL_GET_COURSE_SCHED. The reply is read into a plain BaseResponse.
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

public class GetCourseSchedRequest extends BaseHttpRequest {

	private String id ;
	private String courseSchedId ;
	
	public GetCourseSchedRequest(String id, String courseSchedId) {
		super();	
		this.id = id;
		this.courseSchedId = courseSchedId;
		// Method code 2 pairs with getPostParams below, and nothing is added to the URI.
		setMethod(2);
		setAbsoluteURI(ProtocolDef.URL_GET_COURSE_SCHED);
	}

	@Override
	public BaseHttpResponse createResponse() {
		BaseHttpResponse ret = null;
		ret = new BaseResponse();
		return ret;
	}
	
	/**
	 * Returns a new list on each call, with id first and then courseSchedId.
	 */
	public List<NameValuePair> getPostParams() {  
        List<NameValuePair> params = new ArrayList<NameValuePair>();  
        params.add(new BasicNameValuePair("id", this.id));  
        params.add(new BasicNameValuePair("courseSchedId",  
        		this.courseSchedId));  
        return params;  
    }
}
