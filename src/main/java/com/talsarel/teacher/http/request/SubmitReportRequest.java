/*
 * Files a device repair report. The constructor takes fourteen strings, keeps each in a field of
 * the same name and sets method 2 with the submitReport URL. getPostParams sends every field as a
 * form pair under its own name, and the reply is a plain StatusResponse. Urgency and breakdown
 * type each travel twice, as a value and as its label. media is sent as a single string.
 */
package com.talsarel.teacher.http.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.http.response.StatusResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 提交设备报修
 */
public class SubmitReportRequest extends BaseHttpRequest {

	private String deviceRecordId;
	private String deviceId;
	private String deviceLocation;
	private String deviceName;
	private String deviceMfr;
	private String deviceSpec;
	private String deviceModel;
	private String devicePacno;
	private String breakdownUrgency;
	private String breakdownUrgencyLabel;
	private String breakdownType;
	private String breakdownTypeLabel;
	private String description;
	private String media;

	/**
	 * All fourteen parameters are positional Strings, so swapping two of them still compiles. Keep
	 * every call site in exactly this order.
	 */
	public SubmitReportRequest(String deviceRecordId, String deviceId, String deviceLocation, String deviceName, String deviceMfr, String deviceSpec, String deviceModel, String devicePacno, String breakdownUrgency, String breakdownUrgencyLabel, String breakdownType, String breakdownTypeLabel, String description, String media) {
		this.deviceRecordId = deviceRecordId;
		this.deviceId = deviceId;
		this.deviceLocation = deviceLocation;
		this.deviceName = deviceName;
		this.deviceMfr = deviceMfr;
		this.deviceSpec = deviceSpec;
		this.deviceModel = deviceModel;
		this.devicePacno = devicePacno;
		this.breakdownUrgency = breakdownUrgency;
		this.breakdownUrgencyLabel = breakdownUrgencyLabel;
		this.breakdownType = breakdownType;
		this.breakdownTypeLabel = breakdownTypeLabel;
		this.description = description;
		this.media = media;
		setMethod(2);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=submitReport");
	}

	@Override
	public List<NameValuePair> getPostParams() {
		// Builds one pair per field, fourteen in all, in constructor order. A null field still
		// yields a pair, whose value is null.
		List<NameValuePair> postList = new ArrayList<NameValuePair>();
		postList.add(new BasicNameValuePair("deviceRecordId", deviceRecordId));
		postList.add(new BasicNameValuePair("deviceId", deviceId));
		postList.add(new BasicNameValuePair("deviceLocation", deviceLocation));
		postList.add(new BasicNameValuePair("deviceName", deviceName));
		postList.add(new BasicNameValuePair("deviceMfr", deviceMfr));
		postList.add(new BasicNameValuePair("deviceSpec", deviceSpec));
		postList.add(new BasicNameValuePair("deviceModel", deviceModel));
		postList.add(new BasicNameValuePair("devicePacno", devicePacno));
		postList.add(new BasicNameValuePair("breakdownUrgency", breakdownUrgency));
		postList.add(new BasicNameValuePair("breakdownUrgencyLabel", breakdownUrgencyLabel));
		postList.add(new BasicNameValuePair("breakdownType", breakdownType));
		postList.add(new BasicNameValuePair("breakdownTypeLabel", breakdownTypeLabel));
		postList.add(new BasicNameValuePair("description", description));
		postList.add(new BasicNameValuePair("media", media));
		return postList;
	}

	@Override
	public BaseHttpResponse createResponse() {
		// StatusResponse reads code, falling back to the envelope status when the reply has no
		// code key, along with message and the other plain keys.
		return new StatusResponse();
	}
}
