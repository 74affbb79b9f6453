/*
 * Request for the pictures posted under one picture-wall topic; the topic id goes into the query
 * string and the reply is read as a BaseListResponse of Pic.
 */
package com.talsarel.teacher.protocol.picturewall;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.Pic;
import com.talsarel.teacher.protocol.base.BaseListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 照片墙主题下学生上传的照片
 */
public class PictureWallPicsRequest extends BaseHttpRequest {

	public PictureWallPicsRequest(String topicId) {
		setMethod(1);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getPictureWallPics&topicId=" + topicId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new BaseListResponse<Pic>(Pic.class);
	}
}
