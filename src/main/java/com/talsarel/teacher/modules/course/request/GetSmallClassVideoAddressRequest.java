/*
 * Requests the video address of one micro-lesson from getSmallClassVideoAddress. The reply is read
 * with a SocketInfoResponse typed to SmallClassVideoAddressData, not with a ListResponse.
 */
package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.SmallClassVideoAddressData;
import com.talsarel.teacher.http.response.SocketInfoResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取微课的视频地址
 */
public class GetSmallClassVideoAddressRequest extends BaseHttpRequest {

	/**
	 * The micro-lesson is named by the pair id and rpId, and both are sent unchanged together with
	 * userId.
	 */
	public GetSmallClassVideoAddressRequest(String userId, String id, String rpId) {
		setMethod(1);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getSmallClassVideoAddress"
				+ "&userId=" + userId + "&id=" + id + "&rpId=" + rpId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new SocketInfoResponse(SmallClassVideoAddressData.class);
	}
}
