/*
 * Builds the school-year and term query for a user with method 1. Both arguments go unencoded into
 * the query string, and a null argument becomes the text "null". The reply's result array is read
 * as a ListResponse of SchoolYearData.
 */
package com.talsarel.teacher.http.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.SchoolYearData;
import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取学年学期
 */
public class GetSchoolYearRequest extends BaseHttpRequest {

	public GetSchoolYearRequest(String userCode, String type) {
		setMethod(1);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getSchoolYears"
				+ "&userCode=" + userCode + "&type=" + type);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<SchoolYearData>(SchoolYearData.class);
	}
}
