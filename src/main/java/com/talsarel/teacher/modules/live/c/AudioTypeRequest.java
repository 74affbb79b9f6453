/*
 * Request with no parameters for the audio type of the live session, sent to the getAudioType
 * method and parsed as a LiveSessionResponse.
 */
package com.talsarel.teacher.modules.live.c;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.http.response.LiveSessionResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取直播的音频类型 (reply key data)
 */
public class AudioTypeRequest extends BaseHttpRequest {

	public AudioTypeRequest() {
		setMethod(1);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getAudioType");
	}

	@Override
	public BaseHttpResponse createResponse() {
		// The reply is parsed into a LiveSessionResponse, which the caller reads for the audio
		// type.
		return new LiveSessionResponse();
	}
}
