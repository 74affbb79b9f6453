package com.talsarel.teacher.http.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.PicInfo;
import com.talsarel.teacher.http.response.SocketInfoResponse;

import java.io.File;

import org.tbbj.framework.net.CustomMultiPartEntity;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 上传评价的图片或视频; the reply is the stored file as a PicInfo (id, url).
 */
public class UploadMediaRequest extends MultipartRequest {

	/**
	 * @param type "1" 图片, "2" 视频, "3" 视频封面
	 */
	public UploadMediaRequest(String id, String type, File file, CustomMultiPartEntity.ProgressListener progressListener) {
		super(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=uploadMedia");
		// The listener is told the running count of file bytes sent while the file streams.
		setProgressListener(progressListener);
		addField("id", id);
		addField("type", type);
		addFile("file", file, "2".equals(type) ? "video/*" : "image/*");
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new SocketInfoResponse(PicInfo.class);
	}
}
