/*
 * Sends the unlockDevice call with a device id, a user id and a validation code as form fields,
 * and reads the reply as a StatusResponse. The values are stored at construction and only turned
 * into fields when getPostParams is called.
 */
package com.talsarel.teacher.net.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.http.response.StatusResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 扫码解锁中控设备
 */
public class ControlRequest extends BaseHttpRequest {

	private String deviceId;
	private String userId;
	private String validateCode;

	public ControlRequest(String deviceId, String userId, String validateCode) {
		this.deviceId = deviceId;
		this.userId = userId;
		this.validateCode = validateCode;
		setMethod(2);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=unlockDevice");
	}

	@Override
	public List<NameValuePair> getPostParams() {
		// Fields go out in the order deviceId, userId, validateCode, and a null value is passed on
		// as it is.
		List<NameValuePair> postList = new ArrayList<NameValuePair>();
		postList.add(new BasicNameValuePair("deviceId", deviceId));
		postList.add(new BasicNameValuePair("userId", userId));
		postList.add(new BasicNameValuePair("validateCode", validateCode));
		return postList;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new StatusResponse();
	}
}
