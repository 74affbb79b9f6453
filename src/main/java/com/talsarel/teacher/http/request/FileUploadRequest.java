package com.talsarel.teacher.http.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.PicInfo;
import com.talsarel.teacher.http.response.SocketInfoResponse;

import java.io.File;

import org.tbbj.framework.net.CustomMultiPartEntity;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 上传文件 (图片、视频、视频封面、文档); the reply is the stored file as a PicInfo (id, url).
 */
public class FileUploadRequest extends MultipartRequest {

	private static final String URL = "webservices/app_qxkt.shtml?method=uploadFile";

	/**
	 * @param bisType 4 图片, 6 视频, 7 文档, 8 视频封面
	 * @param fileName the name shown for a document; empty for pictures and videos
	 */
	public FileUploadRequest(String id, String path, int bisType, String publicOrgId, String fileName,
			CustomMultiPartEntity.ProgressListener progressListener) {
		super(SchoolApplication.VE_URL + URL);
		setProgressListener(progressListener);
		addField("id", id);
		addField("bisType", String.valueOf(bisType));
		addField("publicOrgId", publicOrgId);
		addField("fileName", fileName);
		addFile("file", path, bisType == 4 || bisType == 8 ? "image/*" : bisType == 6 ? "video/*"
				: "application/octet-stream");
	}

	/**
	 * @param type "1" 图片, "2" 文档, "3" 视频, "4" 视频封面
	 */
	public FileUploadRequest(String id, String type, File file, CustomMultiPartEntity.ProgressListener progressListener) {
		super(SchoolApplication.VE_URL + URL);
		setProgressListener(progressListener);
		addField("id", id);
		addField("type", type);
		addFile("file", file, "1".equals(type) || "4".equals(type) ? "image/*" : "3".equals(type) ? "video/*"
				: "application/octet-stream");
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new SocketInfoResponse(PicInfo.class);
	}
}
