package com.talsarel.teacher.http.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.Message;
import com.talsarel.teacher.http.response.SocketInfoResponse;

import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 发送课堂讨论的语音或图片: uploads the file; the reply is the stored chat Message, whose url the
 * screen then announces to the class over the socket.
 */
public class SendChatMessageRequest extends MultipartRequest {

	/**
	 * @param msgType 2 语音, 3 图片
	 */
	public SendChatMessageRequest(String id, int msgType, String path) {
		super(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=sendChatMessage");
		addField("id", id);
		addField("msgType", String.valueOf(msgType));
		addFile("file", path, msgType == 2 ? "audio/*" : "image/*");
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new SocketInfoResponse(Message.class);
	}
}
