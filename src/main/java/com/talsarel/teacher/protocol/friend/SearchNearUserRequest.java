/*
 * Searches for users near a coordinate, one page at a time, and reads the reply as a list of User
 * entries. All six values travel as form parameters. The constructor takes the paging ints before
 * the coordinates, and getPostParams sends the fields in the order id, firstFlag, pageOffset,
 * pageSize, longitude, latitude.
 */
package com.talsarel.teacher.protocol.friend;

import com.talsarel.teacher.entitys.User;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseListResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 根据经纬度搜索周围用户
 *
 */
public class SearchNearUserRequest extends BaseHttpRequest {
	private String id;//用户id
	private String longitude;//经度
	private String latitude;//纬度
	private int firstFlag;//	firstFlag  	int    	0-不是首次请求   1-首次请求
	private int pageOffset;//	pageOffset  	int    	根据页数返回数据
	private int pageSize;//	pageSize  	int    	每页几条
	
	/**
	 * Longitude comes before latitude in this signature, so swapping the two strings would search
	 * around a different point without any error.
	 */
	public SearchNearUserRequest(String id,int firstFlag,int pageOffset,int pageSize,String longitude,String latitude) {
		
		this.id=id;
		this.longitude=longitude;
		this.latitude=latitude;
		this.firstFlag=firstFlag;
		this.pageOffset=pageOffset;
		this.pageSize=pageSize;
		setMethod(2);
		setAbsoluteURI(ProtocolDef.URL_FRIEND_SEARCH_NEAR_USER);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new BaseListResponse<User>(User.class);
	}
	
	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> postList = new ArrayList<NameValuePair>();
		postList.add(new BasicNameValuePair("id",id));
		// The int fields are sent as decimal text; for example, pageOffset 2 becomes "2".
		postList.add(new BasicNameValuePair("firstFlag", String.valueOf(firstFlag)));
		postList.add(new BasicNameValuePair("pageOffset", String.valueOf(pageOffset)));
		postList.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
		// The coordinates are sent exactly as the caller formatted them, and a null value is still
		// added as a pair.
		postList.add(new BasicNameValuePair("longitude",longitude));
		postList.add(new BasicNameValuePair("latitude",latitude));
		return postList;
	}

}
