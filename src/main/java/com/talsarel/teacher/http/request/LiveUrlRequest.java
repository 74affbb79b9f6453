package com.talsarel.teacher.http.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.LiveUrl;
import com.talsarel.teacher.entitys.ZFLiveUrl;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.http.response.SocketInfoResponse;
import com.talsarel.teacher.http.response.StatusResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取直播地址. For a classroom: live type "2" (正方) answers the list of camera streams with the
 * server's ip, any other type one LiveUrl. Without arguments it asks whether the 正方 stream is to
 * be decoded (the reply's status).
 */
public class LiveUrlRequest extends BaseHttpRequest {

	private static final String URL = "webservices/app_qxkt.shtml?method=";

	private final String liveType;

	public LiveUrlRequest(String classRoomCode, String liveType) {
		this.liveType = liveType;
		setMethod(1);
		setAbsoluteURI(SchoolApplication.VE_URL + URL + "getLiveUrl" + "&classRoomCode=" + classRoomCode
				+ "&liveType=" + liveType);
	}

	public LiveUrlRequest() {
		this.liveType = null;
		setMethod(1);
		setAbsoluteURI(SchoolApplication.VE_URL + URL + "getDecodeFlag");
	}

	@Override
	public BaseHttpResponse createResponse() {
		if (liveType == null) {
			return new StatusResponse();
		}
		if ("2".equals(liveType)) {
			return new ListResponse<ZFLiveUrl>(ZFLiveUrl.class);
		}
		return new SocketInfoResponse(LiveUrl.class);
	}
}
