/*
 * Fetches the current user's score summary. The constructor stores id and userType, getPostParams
 * turns them into two form pairs, and createResponse expects one MyScoreInfo entity back.
 */
package com.talsarel.teacher.protocol.shop;

import com.talsarel.teacher.entitys.MyScoreInfo;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 查询我的积分信息
 */
public class MyScoreInfoRequest extends BaseHttpRequest
{
    private String id;
    private String userType;

	public MyScoreInfoRequest(String id,String userType)
	{
        this.id = id;
        this.userType = userType;
        // The request settings are applied after the fields are stored. They use the same method
        // code and auto-request flag as the other shop requests.
        setMethod(2);
        setAutoRequest(true);
        setAbsoluteURI((ProtocolDef.URL_MY_SCORE_INFO));
	}

    @Override
    public List<NameValuePair> getPostParams() {
        // A fresh list is built on every call, so each send carries the values given to the
        // constructor, id first.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("id", id));
        params.add(new BasicNameValuePair("userType", userType));
        return params;
    }

    @Override
    public BaseHttpResponse createResponse()
	{
		return new BaseEntityResponse<MyScoreInfo>(MyScoreInfo.class);
	}
}
