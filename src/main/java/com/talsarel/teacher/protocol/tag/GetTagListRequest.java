/*
 * Pages through tags of one type. The id, an integer tagType and the paging pair are stored and
 * sent as four form pairs, and the reply is a list of Tag.
 */
package com.talsarel.teacher.protocol.tag;

import com.talsarel.teacher.entitys.gaojiao.Tag;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseListResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取标签列表
 */
public class GetTagListRequest extends BaseHttpRequest
{
    private String id;
    private int tagType;
    private int pageOffset;
    private int pageSize;

	public GetTagListRequest(String id, int tagType, int pageOffset, int pageSize)
	{
        this.id = id;
        this.tagType = tagType;
        this.pageOffset = pageOffset;
        this.pageSize = pageSize;
        setMethod(2);
		// Sets the endpoint and method code 2 after the fields, as GetResByTagListRequest does.
		// That request takes the same paging pair but returns MyResource rows.
		setAbsoluteURI(ProtocolDef.URL_GET_TAG);
	}

	@Override
	public BaseHttpResponse createResponse()
	{
		return new BaseListResponse<Tag>(Tag.class);
	}

    @Override
    public List<NameValuePair> getPostParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("id", id));
        // The three ints become decimal strings, so a tagType of 2, a pageOffset of 0 and a
        // pageSize of 15 are sent as "2", "0" and "15".
        params.add(new BasicNameValuePair("tagType", tagType + ""));
        params.add(new BasicNameValuePair("pageOffset", pageOffset + ""));
        params.add(new BasicNameValuePair("pageSize", pageSize + ""));
        return params;
    }
}
