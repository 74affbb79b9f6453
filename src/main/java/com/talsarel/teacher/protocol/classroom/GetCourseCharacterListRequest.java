/*
 * Requests ProtocolDef.URL_GET_COURSE_CHARACTER with id and courseId in the query string and
 * method code 1. The reply is read into a BaseListResponse of LessonCourse.
 */
package com.talsarel.teacher.protocol.classroom;

import com.talsarel.teacher.entitys.LessonCourse;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class GetCourseCharacterListRequest extends BaseHttpRequest {

	/**
	 * super() is called implicitly here. The query is built first, for example ?id=7&courseId=3.
	 */
	public GetCourseCharacterListRequest(String id, String courseId){
		String query = "?id=" + id + "&courseId=" + courseId;
		setMethod(1);
		setAbsoluteURI(ProtocolDef.URL_GET_COURSE_CHARACTER + query);
	}
	
	@Override
	public BaseHttpResponse createResponse() {
		BaseHttpResponse ret = null;
		ret = new BaseListResponse<LessonCourse>(LessonCourse.class);
		return ret;
	}

}
