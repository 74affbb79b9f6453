/*
 * Requests attendance data for a course schedule by posting the user, course and schedule ids to
 * ProtocolDef.URL_GET_STU_ATTENDANCE. The reply is parsed as a list of ClassStudentNumbers.
 */
package com.talsarel.teacher.protocol.number;

import com.talsarel.teacher.entitys.ClassStudentNumbers;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseListResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 
 *	根据课程获取学生考勤信息
 */
public class GetClassAttendanceRequest extends BaseHttpRequest{

	private String user_id;
	private String course_id;
	private String courseSched_id;

	public GetClassAttendanceRequest(String user_id, String course_id,
			String courseSched_id) {
		this.user_id = user_id;
		this.course_id = course_id;
		this.courseSched_id = courseSched_id;
		// Sets cache method 2 and never calls setMethod, unlike GetNumbersRequest, which posts the
		// same fields with setMethod(2).
		setCacheMethod(2);
		setAbsoluteURI(ProtocolDef.URL_GET_STU_ATTENDANCE);
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> postParams = new ArrayList<NameValuePair>(3);
		// The keys differ from the field names: user_id goes as id, course_id as courseId and
		// courseSched_id as courseSchedId, in that order.
		postParams.add(new BasicNameValuePair("id", user_id));
		postParams.add(new BasicNameValuePair("courseId", course_id));
		postParams.add(new BasicNameValuePair("courseSchedId", courseSched_id));
		return postParams;
	}

	public BaseHttpResponse createResponse() {
		return new BaseListResponse<ClassStudentNumbers>(ClassStudentNumbers.class);
	}

}
