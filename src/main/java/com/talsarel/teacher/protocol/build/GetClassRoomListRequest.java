/*
 * Posts a paged query for the class rooms in one teaching building and parses the reply into a
 * list of Build entries. The constructor stores the user id, building id and paging values, and
 * getPostParams turns them into form parameters when the request is sent.
 */
package com.talsarel.teacher.protocol.build;

import com.talsarel.teacher.entitys.gaojiao.Build;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseListResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class GetClassRoomListRequest extends BaseHttpRequest {
	
	/** 用户id */
	private String id;
	/** 根据id获取建筑内对应id的班级列表 */
	private String teachBuildId;	
	/** List里面的起始项，如果等与0 则从头开始 */
	private int pageOffset;
	/** 获取数据多少 */
	private int pageSize;
	
	public GetClassRoomListRequest(String id,String teachBuildId,int pageOffset,int pageSize){
		this.id = id;
		this.teachBuildId = teachBuildId;
		this.pageOffset = pageOffset;
		this.pageSize = pageSize;
		// Method code 2 is paired with getPostParams here, unlike the code 1 requests in this
		// package that carry their values in the URL.
		setMethod(2);
		setAbsoluteURI(ProtocolDef.URL_GET_CLASS_ROOM_LIST);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new BaseListResponse<Build>(Build.class);
	}
	
	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id",id));
		params.add(new BasicNameValuePair("teachBuildId",teachBuildId));
		// Integers go out as decimal strings; pageOffset 0 becomes "0", and pageSize 20 becomes
		// "20".
		params.add(new BasicNameValuePair("pageOffset",pageOffset+""));
		params.add(new BasicNameValuePair("pageSize",pageSize+""));
		
		return params;
	}	
	
}
