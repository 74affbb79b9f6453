/*
 * Sends an action on an in-site message as form parameters and reads the reply as a plain
 * BaseResponse. The two constructors differ only in msgType. getPostParams always sends id,
 * reqMsgId and processType, and adds msgType only when it is non-empty, so the three-argument form
 * just omits that field.
 */
package com.talsarel.teacher.protocol.common;

import android.text.TextUtils;

import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

//处理站内信
public class ProcessMessageRequest extends BaseHttpRequest {
	private String id;
	private String reqMsgId;
	private String processType;
	/**
	 * Stays null when the three-argument constructor is used.
	 */
	private String msgType;
	public ProcessMessageRequest(String id,String reqMsgId, String processType){
		this.id=id;
		this.reqMsgId=reqMsgId;
		this.processType=processType;
		// Method code 2; each request in this document that uses it supplies its data through
		// getPostParams or fillOutputStream.
		setMethod(2);
		setAbsoluteURI(ProtocolDef.URL_COMMON_PROCESS_MSG);
	}
	
	public ProcessMessageRequest(String id,String reqMsgId, String processType,String msgType){
		this.id=id;
		this.reqMsgId=reqMsgId;
		this.processType=processType;
		this.msgType=msgType;
		setMethod(2);
		setAbsoluteURI(ProtocolDef.URL_COMMON_PROCESS_MSG);
	}
	
	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> postList = new ArrayList<NameValuePair>();
		postList.add(new BasicNameValuePair("id",id));
		postList.add(new BasicNameValuePair("reqMsgId",reqMsgId));
		postList.add(new BasicNameValuePair("processType",processType));
		// TextUtils.isEmpty is true for both null and "", so neither value produces a msgType
		// field.
		if(!TextUtils.isEmpty(msgType))
			postList.add(new BasicNameValuePair("msgType",msgType));
		
		return postList;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new BaseResponse();
	}

}
