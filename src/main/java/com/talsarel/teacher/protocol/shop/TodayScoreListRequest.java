/*
 * Fetches the user's list of score entries. The id and userType values are held from construction
 * and sent as two form pairs, and the reply is a BaseListResponse of ScoreListItem.
 */
package com.talsarel.teacher.protocol.shop;

import com.talsarel.teacher.entitys.ScoreListItem;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseListResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 查询积分收支明细
 */
public class TodayScoreListRequest extends BaseHttpRequest
{
    private String id;
    private String userType;

	public TodayScoreListRequest(String id,String userType)
	{
        this.id = id;
        this.userType = userType;
        // Uses the same method code 2 and auto-request flag as MyScoreInfoRequest. That request
        // takes the same two arguments but expects a single entity back.
        setMethod(2);
        setAutoRequest(true);
        setAbsoluteURI((ProtocolDef.URL_TODAY_SCORE_LIST));
	}

    @Override
    public List<NameValuePair> getPostParams() {
        // Pairs go in the order id then userType, in a new list built on each call.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("id", id));
        params.add(new BasicNameValuePair("userType", userType));
        return params;
    }

    @Override
    public BaseHttpResponse createResponse()
	{
		return new BaseListResponse<ScoreListItem>(ScoreListItem.class);
	}
}
