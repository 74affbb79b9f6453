/*
 * Requests the videos behind a famous-teacher entry. The three constructor arguments are stored
 * and sent as form pairs to getFamousCourseVideos, and the reply becomes a list of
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
 * 获取名师的课程视频
 */
public class CourseVideoRequest extends BaseHttpRequest {

	private String type;
	private String teacherName;
	private String id;

	/**
	 * Takes the same three strings as TeacherVideoRequest but in a different order: type,
	 * teacherName, id here, and type, id, teacherName there. Swapped arguments compile in both, so
	 * check the order at each call.
	 */
	public CourseVideoRequest(String type, String teacherName, String id) {
		this.type = type;
		this.teacherName = teacherName;
		this.id = id;
		setMethod(2);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getFamousCourseVideos");
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> postList = new ArrayList<NameValuePair>();
		postList.add(new BasicNameValuePair("type", type));
		postList.add(new BasicNameValuePair("teacherName", teacherName));
		postList.add(new BasicNameValuePair("id", id));
		return postList;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<FindTeacherVideoData>(FindTeacherVideoData.class);
	}
}
