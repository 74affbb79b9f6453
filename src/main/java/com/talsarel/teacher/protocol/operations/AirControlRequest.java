/*
 * Sends one air-conditioner command for a classroom device. The constructor stores roomId, evnId,
 * type and value, getPostParams posts them as form pairs to controlAir, and the reply is a status.
 */
package com.talsarel.teacher.protocol.operations;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.protocol.base.StatusResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 控制教室的空调 (type: 开/关/温度; value)
 */
public class AirControlRequest extends BaseHttpRequest {

	private String roomId;
	private String evnId;
	private String type;
	/**
	 * Carries the setting for the chosen type. It is sent on every call whatever the type, and
	 * nothing here checks it.
	 */
	private String value;

	public AirControlRequest(String roomId, String evnId, String type, String value) {
		this.roomId = roomId;
		this.evnId = evnId;
		this.type = type;
		this.value = value;
		setMethod(2);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=controlAir");
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> postList = new ArrayList<NameValuePair>();
		postList.add(new BasicNameValuePair("roomId", roomId));
		postList.add(new BasicNameValuePair("evnId", evnId));
		postList.add(new BasicNameValuePair("type", type));
		postList.add(new BasicNameValuePair("value", value));
		return postList;
	}

	@Override
	public BaseHttpResponse createResponse() {
		// This StatusResponse comes from protocol.base, not the http.response class that
		// GrabAnswerRequest and NoteSubmitRequest use.
		return new StatusResponse();
	}
}
