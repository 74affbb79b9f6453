/*
 * Posts a user id and class room id to fetch one class room, parsed as a single Build through
 * BaseEntityResponse. Both values are kept from the constructor and only turned into form
 * parameters when getPostParams is called.
 */
package com.talsarel.teacher.protocol.build;

import com.talsarel.teacher.entitys.gaojiao.Build;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class GetClassRoomRequest extends BaseHttpRequest {

	/** 用户id */
	private String id;
	/** 根据id获取建筑内id为classRoomId的班级信息  */
	private String classRoomId;
	
	public GetClassRoomRequest(String id,String classRoomId){
		this.id = id;
		this.classRoomId = classRoomId;
		// Method code 2 goes with the form body from getPostParams; the fixed URL carries no query
		// string.
		setMethod(2);
		setAbsoluteURI(ProtocolDef.URL_GET_CLASS_ROOM);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new BaseEntityResponse<Build>(Build.class);
	}
	
	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id",id));
		// A null classRoomId is still added, as a pair whose value is null.
		params.add(new BasicNameValuePair("classRoomId",classRoomId));
		return params;
	}
	
}
