/*
 * Fetches the videos of a network course by userId and bjdm and reads the reply as a list of
 * CourseVideo, the item type also used by CourseVideoPageRequest and CourseWaresRequest.
 */
package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.gaojiao.CourseVideo;
import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取网络课程的视频
 */
public class CourseVideoListRequest extends BaseHttpRequest {

	public CourseVideoListRequest(String userId, String bjdm) {
		setMethod(1);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getNetCourseVideos"
				+ "&userId=" + userId + "&bjdm=" + bjdm);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<CourseVideo>(CourseVideo.class);
	}
}
