/*
 * Uploads a chat message as a multipart/form-data body built by hand. The constructor stores the
 * fields, URL and progress listener. getExtraHeaders sends a Content-Type naming the same boundary
 * that fillOutputStream writes between parts. fillOutputStream streams an optional image part and
 * then the text fields. The reply is parsed as one Message entity.
 */
package com.talsarel.teacher.protocol.talk;

import android.text.TextUtils;

import com.talsarel.teacher.entitys.Message;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.CustomMultiPartEntity;
import org.tbbj.framework.net.INetStateListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class SendMsgRequest extends BaseHttpRequest {
	
	private int bisType;
	private String bisId;
	private int talkType;
	private String talkContent;
	private String pic;
	private final String end = "\r\n";
	private final String twoHyphens = "--";
	/**
	 * Used in both the Content-Type header and the body, so changing it in only one place would
	 * leave the server unable to split the parts.
	 */
	private final String boundary = "----WebKitFormBoundaryp1S7vQTfEe5JAKzH";
	private String id;
	/**
	 * 
	 * @param id 发送人id
	 * @param bisType 业务类型
	 * @param bisId 业务id
	 * @param talkType 消息类型，2为图片
	 * @param talkContent 内容
	 * @param pic  图片文件路径
	 * @param listener 上传进度监听
	 */
	public SendMsgRequest(String id, int bisType, String bisId, int talkType,String talkContent,String pic, CustomMultiPartEntity.ProgressListener listener){
		this.id = id;
		this.bisType = bisType;
		this.bisId = bisId;
		this.talkType = talkType;
		this.talkContent = talkContent;
		this.pic = pic;
		setProgressListener(listener);
		setAbsoluteURI(ProtocolDef.URL_TALK_SEND_MSG);
		setMethod(2);
	}
	
	@Override
	public void fillOutputStream(ControlRunnable currentThread,
			OutputStream output, INetStateListener stateReceiver)
			throws IOException {
		DataOutputStream dos = new DataOutputStream(output);
		// write image byte
		if(talkType == 2){
			dos.writeBytes(twoHyphens + boundary + end);
			//file对应formName
			dos.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"Blue hills.jpg\"" +end);
			//图片或文件对应ContentType
			dos.writeBytes("Content-Type: image/*" +end);
			dos.writeBytes(end);

			//以二进制写入文件数据
			FileInputStream fis = new FileInputStream(pic);
			try {
				byte[] buffer = new byte[1024];
				int count = -1;
				// Copies the file in 1024-byte chunks. read returns -1 at end of file, and only
				// the first count bytes of each chunk are valid.
				while((count = fis.read(buffer)) != -1){
					dos.write(buffer,0,count);
				}
			} finally {
				fis.close();
			}
			dos.writeBytes(end);
		}
		// A null or empty id leaves the body without an id part, while the other fields are always
		// written.
		if(!TextUtils.isEmpty(id)){
			dos.writeBytes(twoHyphens + boundary + end);
			//普通字符串对应formName
			dos.writeBytes("Content-Disposition: form-data; name=\"id\"" + end);
			dos.writeBytes(end);
			//写入字符串值
			dos.writeBytes(id + end);
		}
		dos.writeBytes(twoHyphens + boundary + end);
		dos.writeBytes("Content-Disposition: form-data; name=\"bisType\"" +end);
		dos.writeBytes(end);
		dos.writeBytes(bisType + end);
		
		dos.writeBytes(twoHyphens + boundary + end);
		dos.writeBytes("Content-Disposition: form-data; name=\"bisId\"" + end);
		dos.writeBytes(end);
		dos.writeBytes(bisId + end);
		
		dos.writeBytes(twoHyphens + boundary + end);
		dos.writeBytes("Content-Disposition: form-data; name=\"talkType\"" +end);
		dos.writeBytes(end);
		dos.writeBytes(talkType + end);
		
		dos.writeBytes(twoHyphens + boundary + end);
		dos.writeBytes("Content-Disposition: form-data; name=\"talkContent\"" +end);
		dos.writeBytes(end);
		// Written as UTF-8 bytes rather than with writeBytes, which keeps only the low byte of
		// each char and would corrupt non-ASCII text.
		dos.write(talkContent.getBytes("UTF-8"));//以二进制写入
		dos.writeBytes(end);
		// The closing delimiter adds two hyphens after the boundary, which marks the end of the
		// multipart body.
		dos.writeBytes(twoHyphens + boundary + twoHyphens + end);
		dos.size();
		dos.flush();
		
		// Closing the DataOutputStream also closes the output stream it wraps.
		dos.close();
		
	}

	@Override
	public String[][] getExtraHeaders() {
		String[][] aryHeaders = new String[3][2];
		aryHeaders[0][0] = "Connection";
		aryHeaders[0][1] = "Keep-Alive";
		aryHeaders[1][0] = "Charset";
		aryHeaders[1][1] = "UTF-8";
		aryHeaders[2][0] = "Content-Type";
		aryHeaders[2][1] = "multipart/form-data;boundary="+boundary;
		return aryHeaders;
	}
	
	
	@Override
	public BaseHttpResponse createResponse() {
		return new BaseEntityResponse<Message>(Message.class);
	}

	@Override
	public String getEncoding() {
		// Reports the same UTF-8 as the Charset header and the talkContent bytes.
		return "UTF-8";
	}


	@Override
	public String getCharset() {
		return "UTF-8";
	}
	
	
}
