/*
 * Asks the deleteMedia web method to remove one uploaded picture or video for a user. The user and
 * media ids are sent as form pairs, and the reply is read by a StatusResponse.
 */
package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.http.response.StatusResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 删除已上传的图片或视频
 */
public class DeleteMediaRequest extends BaseHttpRequest {

	private String userId;
	private String mediaId;

	public DeleteMediaRequest(String userId, String mediaId) {
		this.userId = userId;
		this.mediaId = mediaId;
		setMethod(2);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=deleteMedia");
	}

	@Override
	public List<NameValuePair> getPostParams() {
		// Each call builds a new two-pair list from the fields set in the constructor, which are
		// never changed afterwards.
		List<NameValuePair> postList = new ArrayList<NameValuePair>();
		postList.add(new BasicNameValuePair("userId", userId));
		postList.add(new BasicNameValuePair("mediaId", mediaId));
		return postList;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new StatusResponse();
	}
}
