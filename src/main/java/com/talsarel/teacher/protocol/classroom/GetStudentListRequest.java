/*
 * Requests the student list for one course schedule, identified by id, course and schedule, and
 * reads the reply as a list of Student entries.
 */
package com.talsarel.teacher.protocol.classroom;

import com.talsarel.teacher.entitys.gaojiao.Student;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class GetStudentListRequest extends BaseHttpRequest {

	public GetStudentListRequest(String ID, String CourseID, String CourseSchedID) {
		setMethod(1);
		// The three values are appended in the fixed order id, courseId, courseSchedId.
		setAbsoluteURI(ProtocolDef.URL_GET_STU_LIST + ("?id=" + ID) + ("&courseId=" + CourseID) + ("&courseSchedId=" + CourseSchedID));
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new BaseListResponse<Student>(Student.class);
	}

}
