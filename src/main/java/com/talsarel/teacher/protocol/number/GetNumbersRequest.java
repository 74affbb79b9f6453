/*
 * Posts the user, course and schedule ids to ProtocolDef.URL_GET_PLAY_NUMBERS and parses the reply
 * as a single NumbersPlayAndDown entity rather than a list.
 */
package com.talsarel.teacher.protocol.number;

import com.talsarel.teacher.entitys.NumbersPlayAndDown;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class GetNumbersRequest extends BaseHttpRequest{

	private String user_id;
	private String course_id;
	private String courseSched_id;


	
	/**
	 * The ids are only stored here; getPostParams turns them into form fields, and the constructor
	 * itself sets method 2 and the URL.
	 */
	public GetNumbersRequest(String id,String courseId,String courseSchedId){
		this.user_id = id;
		this.course_id = courseId;
		this.courseSched_id = courseSchedId;

		
		setMethod(2);
		setAbsoluteURI(ProtocolDef.URL_GET_PLAY_NUMBERS);
	}

	public BaseHttpResponse createResponse(){
		return new BaseEntityResponse<NumbersPlayAndDown>(NumbersPlayAndDown.class);
	}

	@Override
	public List<NameValuePair> getPostParams() {
		// Same three keys in the same order as GetClassAttendanceRequest: id, courseId,
		// courseSchedId.
		List<NameValuePair> postParams = new ArrayList<NameValuePair>(3);
		postParams.add(new BasicNameValuePair("id", user_id));
		postParams.add(new BasicNameValuePair("courseId", course_id));
		postParams.add(new BasicNameValuePair("courseSchedId", courseSched_id));
		return postParams;
	}
	
}
