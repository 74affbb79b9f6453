/*
 * Fetches one page of a course's records from getCollegeRecords and reads it as a list of
 * CollegeRecordData.
 */
package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.CollegeRecordData;
import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取课程的被评记录 (大学), one page
 */
public class CollegeRecordRequest extends BaseHttpRequest {

	public CollegeRecordRequest(String courseUUId, String xkhId, String xqCode, int pageOffset, int pageSize) {
		setMethod(1);
		// Paging uses the names pageOffset and pageSize, not the offset used by the other paged
		// requests here, and is sent alongside courseUUId, xkhId and xqCode.
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getCollegeRecords" + "&courseUUId=" + courseUUId
				+ "&xkhId=" + xkhId + "&xqCode=" + xqCode + "&pageOffset=" + pageOffset + "&pageSize=" + pageSize);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<CollegeRecordData>(CollegeRecordData.class);
	}
}
