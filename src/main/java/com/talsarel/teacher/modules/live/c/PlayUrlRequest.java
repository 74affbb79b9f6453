/*
 * Request for the playback address of a scheduled live class for one user, with both ids in the
 * query string and the reply parsed as a StatusResponse.
 */
package com.talsarel.teacher.modules.live.c;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.http.response.StatusResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取直播的播放地址 (reply key data)
 */
public class PlayUrlRequest extends BaseHttpRequest {

	public PlayUrlRequest(String scheduleUuid, String userUuid) {
		setMethod(1);
		// Both ids are concatenated into the query as passed in, with no encoding.
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getPlayUrl"
				+ "&scheduleUuid=" + scheduleUuid + "&userUuid=" + userUuid);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new StatusResponse();
	}
}
