/*
 * Request that reads picture-wall entries: the course number, fzId and xqCode arguments are
 * concatenated into the query string, and createResponse returns a list response typed to
 * PictureWall.
 */
package com.talsarel.teacher.protocol.picturewall;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.PictureWall;
import com.talsarel.teacher.protocol.base.BaseListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取照片墙
 */
public class PictureWallListRequest extends BaseHttpRequest {

	public PictureWallListRequest(String courseNum, String fzId, String xqCode) {
		setMethod(1);
		// Values are concatenated as given, so a null argument appears as the text "null" in the
		// query.
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getPictureWall"
				+ "&courseNum=" + courseNum + "&fzId=" + fzId + "&xqCode=" + xqCode);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new BaseListResponse<PictureWall>(PictureWall.class);
	}
}
