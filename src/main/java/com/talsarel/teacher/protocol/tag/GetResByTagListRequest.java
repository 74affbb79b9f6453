/*
 * Pages through resources filed under one tag. The id, page offset and page size are stored and
 * sent as three form pairs, and the reply is a list of MyResource.
 */
package com.talsarel.teacher.protocol.tag;

import com.talsarel.teacher.entitys.gaojiao.MyResource;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseListResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取根据标签取资源的列表
 */
public class GetResByTagListRequest extends BaseHttpRequest
{
    private String id;
    private int pageOffset;
    private int pageSize;

	public GetResByTagListRequest(String id, int pageOffset, int pageSize)
	{
        this.id = id;
        this.pageOffset = pageOffset;
        this.pageSize = pageSize;
        setMethod(2);
		setAbsoluteURI(ProtocolDef.URL_GET_RES_BY_TAG);
	}

	@Override
	public BaseHttpResponse createResponse()
	{
		return new BaseListResponse<MyResource>(MyResource.class);
	}

    @Override
    public List<NameValuePair> getPostParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("id", id));
        // The ints become text by concatenation with an empty string, so a pageOffset of 20 and a
        // pageSize of 10 go out as "20" and "10". No range check is made, so negative values are
        // sent as given.
        params.add(new BasicNameValuePair("pageOffset", pageOffset + ""));
        params.add(new BasicNameValuePair("pageSize", pageSize + ""));
        return params;
    }
}
