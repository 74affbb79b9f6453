/*
 * Request that deletes one picture-wall topic: the constructor stores the topic and teacher ids
 * and sets a fixed endpoint, getPostParams turns the two ids into form pairs, and createResponse
 * supplies a StatusResponse for the reply.
 */
package com.talsarel.teacher.protocol.picturewall;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.protocol.base.StatusResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 删除照片墙的主题
 */
public class DeletePicturewallRequest extends BaseHttpRequest {

	private String topicId;
	private String teacherId;

	public DeletePicturewallRequest(String topicId, String teacherId) {
		this.topicId = topicId;
		this.teacherId = teacherId;
		setMethod(2);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=deletePictureWall");
	}

	@Override
	public List<NameValuePair> getPostParams() {
		// A new list is built on each call, so the pairs always reflect the current field values
		// and no caller can change a later result through an earlier list.
		List<NameValuePair> postList = new ArrayList<NameValuePair>();
		postList.add(new BasicNameValuePair("topicId", topicId));
		postList.add(new BasicNameValuePair("teacherId", teacherId));
		return postList;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new StatusResponse();
	}
}
