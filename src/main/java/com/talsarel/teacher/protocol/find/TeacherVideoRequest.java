/*
 * Requests the videos of a high-quality course. The constructor keeps type, id and teacherName,
 * getPostParams sends them as form pairs to getCourseVideos, and the reply is a list of
 * FindTeacherVideoData.
 */
package com.talsarel.teacher.protocol.find;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.FindTeacherVideoData;
import com.talsarel.teacher.http.response.ListResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取优质课的视频
 */
public class TeacherVideoRequest extends BaseHttpRequest {

	private String type;
	private String id;
	private String teacherName;

	/**
	 * The form keys match CourseVideoRequest's, but the argument order differs (type, id,
	 * teacherName). Only the method name in the URL tells the two requests apart.
	 */
	public TeacherVideoRequest(String type, String id, String teacherName) {
		this.type = type;
		this.id = id;
		this.teacherName = teacherName;
		setMethod(2);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getCourseVideos");
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> postList = new ArrayList<NameValuePair>();
		postList.add(new BasicNameValuePair("type", type));
		postList.add(new BasicNameValuePair("id", id));
		postList.add(new BasicNameValuePair("teacherName", teacherName));
		return postList;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<FindTeacherVideoData>(FindTeacherVideoData.class);
	}
}
