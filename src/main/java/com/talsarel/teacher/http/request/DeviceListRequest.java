/*
 * Requests the devices at one location, sent in the body, read by a DeviceListResponse rather than
 * a generic ListResponse.
 */
package com.talsarel.teacher.http.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.http.response.DeviceListResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取某位置的设备 (报修)
 */
public class DeviceListRequest extends BaseHttpRequest {

	/**
	 * The only field; the constructor stores it and getPostParams reads it to build the single
	 * pair.
	 */
	private String deviceLocation;

	public DeviceListRequest(String deviceLocation) {
		this.deviceLocation = deviceLocation;
		setMethod(2);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getDeviceList");
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> postList = new ArrayList<NameValuePair>();
		postList.add(new BasicNameValuePair("deviceLocation", deviceLocation));
		return postList;
	}

	@Override
	public BaseHttpResponse createResponse() {
		// DeviceListResponse takes no item class, unlike DeviceListRequest2's ListResponse of
		// DeviceLocationData.
		return new DeviceListResponse();
	}
}
