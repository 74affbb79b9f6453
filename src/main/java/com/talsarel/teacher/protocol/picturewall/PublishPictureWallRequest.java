/*
 * Request that publishes a picture-wall topic: the constructor keeps course id, teacher id, title
 * and end time and points at a fixed endpoint; getPostParams sends the four values as form pairs
 * in that order, and the reply is read as a StatusResponse.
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
 * 发布照片墙主题
 */
public class PublishPictureWallRequest extends BaseHttpRequest {

	private String courseId;
	private String teacherId;
	private String title;
	/**
	 * Passed through as a string; no date parsing or format check happens here, so the caller must
	 * supply whatever format the endpoint expects.
	 */
	private String endTime;

	public PublishPictureWallRequest(String courseId, String teacherId, String title, String endTime) {
		this.courseId = courseId;
		this.teacherId = teacherId;
		this.title = title;
		this.endTime = endTime;
		setMethod(2);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=publishPictureWall");
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> postList = new ArrayList<NameValuePair>();
		postList.add(new BasicNameValuePair("courseId", courseId));
		postList.add(new BasicNameValuePair("teacherId", teacherId));
		postList.add(new BasicNameValuePair("title", title));
		postList.add(new BasicNameValuePair("endTime", endTime));
		return postList;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new StatusResponse();
	}
}
