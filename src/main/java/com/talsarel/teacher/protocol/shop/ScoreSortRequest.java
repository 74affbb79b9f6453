/*
 * Fetches the score ranking list. The userType value is stored and sent as a form pair, and the
 * reply is read as a list of ScoreSortItem.
 */
package com.talsarel.teacher.protocol.shop;

import com.talsarel.teacher.entitys.ScoreSortItem;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseListResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 查询积分榜
 */
public class ScoreSortRequest extends BaseHttpRequest
{
    private String userType;

	public ScoreSortRequest(String id,String userType)
	{
        this.userType = userType;
        setMethod(2);
        setAutoRequest(true);
        setAbsoluteURI((ProtocolDef.URL_SCORE_ORDER));
	}

    @Override
    public List<NameValuePair> getPostParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Holds one pair only. A null userType is still added, with a null value.
        params.add(new BasicNameValuePair("userType", userType));
        return params;
    }

    @Override
    public BaseHttpResponse createResponse()
	{
		// Uses BaseListResponse with ScoreSortItem as the element class, not the
		// BaseEntityResponse that MyScoreInfoRequest uses.
		return new BaseListResponse<ScoreSortItem>(ScoreSortItem.class);
	}
}
