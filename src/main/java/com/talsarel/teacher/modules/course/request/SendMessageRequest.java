/*
 * Sends one chat message of a live course as a multipart form, made of five text fields and a
 * voice file part named file, with the given listener attached for upload progress; the reply is
 * parsed into a Message.
 */
package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.Message;
import com.talsarel.teacher.http.request.MultipartRequest;
import com.talsarel.teacher.http.response.SocketInfoResponse;

import org.tbbj.framework.net.CustomMultiPartEntity;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 公开课直播发送聊天消息: a text (type 1) or a recorded voice clip (type 4); the reply is the stored
 * chat Message.
 */
public class SendMessageRequest extends MultipartRequest {

	public SendMessageRequest(String userId, String courseSchedId, int messageType, String content, String voicePath,
			String voiceTime, CustomMultiPartEntity.ProgressListener progressListener) {
		super(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=sendMessage");
		setProgressListener(progressListener);
		addField("userId", userId);
		addField("courseSchedId", courseSchedId);
		// The type goes as decimal text, so 4 becomes "4".
		addField("messageType", String.valueOf(messageType));
		addField("content", content);
		addField("voiceTime", voiceTime);
		// The file part is added for every message type, with whatever path the caller passes.
		addFile("file", voicePath, "audio/*");
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new SocketInfoResponse(Message.class);
	}
}
