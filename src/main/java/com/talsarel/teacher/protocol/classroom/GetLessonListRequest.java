/*
 * Fetches the course schedule for one date, picking the student or teacher endpoint by
 * identity_tag, and reads the reply as a list of Lesson entries.
 */
package com.talsarel.teacher.protocol.classroom;

import com.talsarel.teacher.entitys.Lesson;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取课表列表
 * 
 * identity_tag: 0学生；1老师；
 */
public class GetLessonListRequest extends BaseHttpRequest {

	public GetLessonListRequest(int identity_tag, String teacherId, String current_time) {
		// Both endpoints take the same query of id and dateStr.
		String args = "?id=" + teacherId + ("&dateStr=" + current_time);
		setMethod(1);
		// Any identity_tag other than 0 or 1 sets no URI at all.
		if (identity_tag == 0) {
			setAbsoluteURI(ProtocolDef.URL_GET_COURSE_SCHED_STU + args);
		} else if (identity_tag == 1) {
			setAbsoluteURI(ProtocolDef.URL_GET_COURSE_SCHED_TEACHER + args);
		}
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new BaseListResponse<Lesson>(Lesson.class);
	}

}
