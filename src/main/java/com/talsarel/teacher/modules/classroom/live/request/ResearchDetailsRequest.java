/*
 * Describes the HTTP call for a live research class's details for one user and timetable entry;
 * the framework sends it and parses the reply through createResponse.
 */
package com.talsarel.teacher.modules.classroom.live.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.ResearchDetails;
import com.talsarel.teacher.http.response.DetailsResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取教研直播课的详情
 */
public class ResearchDetailsRequest extends BaseHttpRequest {

	public ResearchDetailsRequest(String userId, String timeTableId) {
		setMethod(1);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getResearchDetails"
				+ "&userId=" + userId + "&timeTableId=" + timeTableId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		// The class argument tells DetailsResponse to build a ResearchDetails from the reply.
		return new DetailsResponse<ResearchDetails>(ResearchDetails.class);
	}
}
