package com.talsarel.teacher.http.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.UploadPicData;
import com.talsarel.teacher.http.response.SocketInfoResponse;
import com.talsarel.teacher.http.response.StatusResponse;

import org.tbbj.framework.net.CustomMultiPartEntity;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 上传图片. With the path alone (报修的照片) the reply is a status whose "url" is the stored
 * picture; with the uploader and business type the reply is the stored picture as UploadPicData.
 */
public class UploadPicRequest extends MultipartRequest {

	private final boolean withUser;

	public UploadPicRequest(String path) {
		super(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=uploadRepairPic");
		withUser = false;
		addFile("file", path, "image/*");
	}

	/**
	 * @param bisType 4 笔记/讨论的图片
	 */
	public UploadPicRequest(String id, String path, int bisType, String publicOrgId,
			CustomMultiPartEntity.ProgressListener progressListener) {
		super(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=uploadPic");
		withUser = true;
		setProgressListener(progressListener);
		addField("id", id);
		addField("bisType", String.valueOf(bisType));
		addField("publicOrgId", publicOrgId);
		addFile("file", path, "image/*");
	}

	@Override
	public BaseHttpResponse createResponse() {
		if (withUser) {
			return new SocketInfoResponse(UploadPicData.class);
		}
		return new StatusResponse();
	}
}
