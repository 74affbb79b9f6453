/*
 * Sends a test's page markup to the server in one body field and reads back a StatusResponse.
 */
package com.talsarel.teacher.http.questiontest;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.http.response.StatusResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 保存测验的网页内容
 */
public class HtmlTestRequest extends BaseHttpRequest {

	/**
	 * The whole page travels as a single html pair; it is held as given until getPostParams builds
	 * the list.
	 */
	private String html;

	public HtmlTestRequest(String html) {
		this.html = html;
		// Method 2 carries it in the body list, which keeps long markup out of the fixed URI.
		setMethod(2);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=saveTestHtml");
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> postList = new ArrayList<NameValuePair>();
		postList.add(new BasicNameValuePair("html", html));
		return postList;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new StatusResponse();
	}
}
