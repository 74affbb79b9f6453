/*
 * Builds a request for the study-finish result of one asked question, carrying every value in the
 * query string, and parses the reply as a list of StudyFinishInfo.
 */
package com.talsarel.teacher.modules.course.b;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.StudyFinishInfo;
import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取提问的学习结果 (听懂/没听懂的学生)
 */
public class StudyFinishRequest extends BaseHttpRequest {

	public StudyFinishRequest(String userId, String courseId, String questionRecordId, String isYes, String isNo, String isBfb, String lsIsNo) {
		setMethod(1);
		// Each value is appended in this fixed order as name=value, so a courseId of 12 adds
		// &courseId=12.
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getStudyFinish"
				+ "&userId=" + userId + "&courseId=" + courseId + "&questionRecordId=" + questionRecordId + "&isYes=" + isYes + "&isNo=" + isNo + "&isBfb=" + isBfb + "&lsIsNo=" + lsIsNo);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<StudyFinishInfo>(StudyFinishInfo.class);
	}
}
