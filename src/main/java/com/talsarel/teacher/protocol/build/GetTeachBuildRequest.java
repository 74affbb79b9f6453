/*
 * Posts a user id and teaching building id to fetch that building's details as a single Build.
 * Fields set in the constructor are read back by getPostParams, so they fix the form body for
 * every send of this instance.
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

public class GetTeachBuildRequest extends BaseHttpRequest {
	/** 用户id */
	private String id;
	/** 根据id获取id为teachBuildId的教学楼信息  */
	private String teachBuildId;
	
	public GetTeachBuildRequest(String id,String teachBuildId){
		this.id = id;
		this.teachBuildId = teachBuildId;
		setMethod(2);
		setAbsoluteURI(ProtocolDef.URL_GET_TEACH_BUILD);
	}

	@Override
	public BaseHttpResponse createResponse() {
		// Uses the same Build type as the class room requests, read from the result member of the
		// body.
		return new BaseEntityResponse<Build>(Build.class);
	}
	
	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The form keys id and teachBuildId are the same names GetClassRoomListRequest sends
		// first.
		params.add(new BasicNameValuePair("id",id));
		params.add(new BasicNameValuePair("teachBuildId",teachBuildId));
		return params;
	}


	
}
