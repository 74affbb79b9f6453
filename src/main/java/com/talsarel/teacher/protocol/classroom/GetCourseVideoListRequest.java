/*
 * Builds a request for the course items of one course schedule, picking one of two endpoints by
 * type, and reads the reply as a list of CourseVideo entries.
 */
package com.talsarel.teacher.protocol.classroom;

import com.talsarel.teacher.entitys.gaojiao.CourseVideo;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class GetCourseVideoListRequest extends BaseHttpRequest {

	public GetCourseVideoListRequest(String ID, String CourseID, String CourseSchedID, int type) {
		setMethod(1);
		// 1视频，其他为资源
		if (type == 1)
			setAbsoluteURI(ProtocolDef.URL_GET_COURSE_VIDEO + ("?id=" + ID) + ("&courseId=" + CourseID) + ("&courseSchedId=" + CourseSchedID));
		else
			setAbsoluteURI(ProtocolDef.URL_GET_COURSE_RES + ("?id=" + ID) + ("&courseId=" + CourseID) + ("&courseSchedId=" + CourseSchedID));
	}

	@Override
	public BaseHttpResponse createResponse() {
		// Both the video reply and the resource reply are read as CourseVideo entries.
		return new BaseListResponse<CourseVideo>(CourseVideo.class);
	}

}
