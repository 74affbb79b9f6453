/*
 * Signs a user into a scheduled session with the device's wifi MAC and its position. The
 * constructor stores the five values and sets method 2 with the sign URL. getPostParams later
 * sends them as form pairs, and the reply's result object becomes a SignResult.
 */
package com.talsarel.teacher.http.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.SignResult;
import com.talsarel.teacher.http.response.SocketInfoResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 签到 (with the wifi mac and location)
 */
public class SignRequest extends BaseHttpRequest {

	private String userId;
	private String courseSchedId;
	private String macAddress;
	private String longitude;
	private String latitude;

	public SignRequest(String userId, String courseSchedId, String macAddress, String longitude, String latitude) {
		this.userId = userId;
		this.courseSchedId = courseSchedId;
		this.macAddress = macAddress;
		this.longitude = longitude;
		this.latitude = latitude;
		setMethod(2);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=sign");
	}

	@Override
	public List<NameValuePair> getPostParams() {
		// Longitude and latitude stay strings here, so whatever format the caller produced is sent
		// unchanged. The pairs go in the order user, session, MAC, longitude, latitude.
		List<NameValuePair> postList = new ArrayList<NameValuePair>();
		postList.add(new BasicNameValuePair("userId", userId));
		postList.add(new BasicNameValuePair("courseSchedId", courseSchedId));
		postList.add(new BasicNameValuePair("macAddress", macAddress));
		postList.add(new BasicNameValuePair("longitude", longitude));
		postList.add(new BasicNameValuePair("latitude", latitude));
		return postList;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new SocketInfoResponse(SignResult.class);
	}
}
