/*
 * Fetches how students did on one chapter homework, filtered by course, homework, termCode and
 * groupId, and reads the reply as a list of ChapterHomeWorkStudentData.
 */
package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.ChapterHomeWorkStudentData;
import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取章节作业的学生完成情况
 */
public class ChapterHomeWorkStudentListRequest extends BaseHttpRequest {

	public ChapterHomeWorkStudentListRequest(String courseId, String homeworkId, String termCode, String groupId) {
		setMethod(1);
		// All four values are joined into the query string in this order; a null one is written as
		// the text null.
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getChapterHomeworkStudents"
				+ "&courseId=" + courseId + "&homeworkId=" + homeworkId + "&termCode=" + termCode + "&groupId=" + groupId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<ChapterHomeWorkStudentData>(ChapterHomeWorkStudentData.class);
	}
}
