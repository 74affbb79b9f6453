/*
 * Fetches one page of school-based tests, filtered by subject and exam name. The constructor only
 * stores its arguments and points the request at getSchoolTests with method 2. The parameters
 * leave through getPostParams instead of the URL, and the single result object is mapped to
 * SchoolExam.
 */
package com.talsarel.teacher.http.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.SchoolExam;
import com.talsarel.teacher.http.response.SocketInfoResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取校本测验, one page, filtered by subject and name
 */
public class SchoolTestRequest extends BaseHttpRequest {

	private String userId;
	private int pageOffset;
	private int pageSize;
	private String priSubject;
	private String subSubject;
	private String examName;

	public SchoolTestRequest(String userId, int pageOffset, int pageSize, String priSubject, String subSubject, String examName) {
		this.userId = userId;
		this.pageOffset = pageOffset;
		this.pageSize = pageSize;
		this.priSubject = priSubject;
		this.subSubject = subSubject;
		this.examName = examName;
		setMethod(2);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getSchoolTests");
	}

	@Override
	public List<NameValuePair> getPostParams() {
		// Rebuilt from the stored fields on each call. The two ints become decimal strings, so
		// pageOffset 20 is sent as "20". The string fields are passed as they are, null included.
		List<NameValuePair> postList = new ArrayList<NameValuePair>();
		postList.add(new BasicNameValuePair("userId", userId));
		postList.add(new BasicNameValuePair("pageOffset", String.valueOf(pageOffset)));
		postList.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
		postList.add(new BasicNameValuePair("priSubject", priSubject));
		postList.add(new BasicNameValuePair("subSubject", subSubject));
		postList.add(new BasicNameValuePair("examName", examName));
		return postList;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new SocketInfoResponse(SchoolExam.class);
	}
}
