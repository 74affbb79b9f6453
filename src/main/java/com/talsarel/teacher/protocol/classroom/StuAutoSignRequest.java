/*
 * Posts a student's automatic sign-in with router and location details and reads the reply as a
 * single SignResult. The constructor stores the values, and getPostParams sends them as form
 * fields along with a constant machineInfo of Android.
 */
package com.talsarel.teacher.protocol.classroom;

import com.talsarel.teacher.entitys.SignResult;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class StuAutoSignRequest extends BaseHttpRequest {

	private String id;
	private String stuSignId;
	private String routerInfo;
	private String longitude;
	private String latitude;

	/**
	 * routerInfoStr, lon and lat are kept as strings and are sent with no change or check.
	 */
	public StuAutoSignRequest(String id, String stuSignId, String routerInfoStr, String lon, String lat) {
		this.id = id;
		this.stuSignId = stuSignId;
		this.routerInfo = routerInfoStr;
		this.longitude = lon;
		this.latitude = lat;

		setMethod(2);
		setAbsoluteURI(ProtocolDef.URL_STU_AUTO_SIGN);
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id", id));
		// The value passed in as stuSignId reaches the server under the field name courseSchedId.
		params.add(new BasicNameValuePair("courseSchedId", stuSignId)); // courseSchedId
		params.add(new BasicNameValuePair("routerInfo", routerInfo));
		params.add(new BasicNameValuePair("longitude", longitude));
		params.add(new BasicNameValuePair("latitude", latitude));
		// machineInfo is fixed here and never comes from the constructor.
		params.add(new BasicNameValuePair("machineInfo", "Android"));
		return params;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new BaseEntityResponse<SignResult>(SignResult.class);
	}

}
